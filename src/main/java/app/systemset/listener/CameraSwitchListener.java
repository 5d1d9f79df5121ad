/*
 * Handles the vertical-flip switch for the selected camera: it copies the parameters as they were
 * before the toggle into the page's defaultParams, applies the new flip state and refreshes that
 * camera.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import app.camera.model.SmartMonitor;

import com.google.gson.Gson;

public class CameraSwitchListener implements CompoundButton.OnCheckedChangeListener{
    private final CameraParamPage owner;

    public CameraSwitchListener(CameraParamPage owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SmartMonitor.CameraParams cameraParams = owner.mCameras.get(owner.cameraIndex).cameraParams;
        // 以切换前的状态保存默认参数
        cameraParams.flipVertical=!isChecked;
        Gson json = new Gson();
        owner.defaultParams= json.fromJson(json.toJson(cameraParams), SmartMonitor.CameraParams.class);
        // The new state is set only after the copy, so defaultParams keeps the pre-toggle flip
        // while the live params carry the new one.
        cameraParams.flipVertical=isChecked;
        CameraParamPage.refreshCameraAt(owner, owner.cameraIndex);
    }
}
