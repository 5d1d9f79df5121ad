/*
 * Runs when the light-mode switch flips. It snapshots the camera's parameters with the previous
 * light mode as the page's defaultParams, applies the new mode and redraws that camera.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import app.camera.model.SmartMonitor;

import com.google.gson.Gson;

public class ModeCheckListener implements CompoundButton.OnCheckedChangeListener{
    public final CameraParamPage fragment;

    public ModeCheckListener(CameraParamPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // 自动打光和手动打光切换，获取默认值
        SmartMonitor.CameraParams params = fragment.mCameras.get(fragment.cameraIndex).cameraParams;
        // autoLight is set to the opposite of the new state before the snapshot, so the copy
        // records the mode as it was before this toggle.
        params.autoLight = !b;
        Gson converter = new Gson();
        String jsonDefaultValue = converter.toJson(params);
        // The Gson round trip builds a separate object, so later edits to params do not change
        // defaultParams.
        fragment.defaultParams = converter.fromJson(jsonDefaultValue, SmartMonitor.CameraParams.class);
        params.autoLight = b;
        // Runs only after autoLight holds the new value, so the refresh shows the switched mode.
        CameraParamPage.refreshCameraAt(fragment, fragment.cameraIndex);
    }
}
