/*
 * When the vertical flip switch changes, it stores a copy of the current camera's params as they
 * were before the change in the page's defaultParams, then applies the new value and refreshes
 * that camera.
 */
package app.systemset.listener;

import com.google.gson.Gson;

import android.widget.CompoundButton;

import app.camera.model.SmartMonitor;

public class FlipVerticalToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CameraParamPage owner;

    public FlipVerticalToggleListener(CameraParamPage owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SmartMonitor.CameraParams params = owner.mCameras.get(
                owner.cameraIndex).cameraParams;
        // Snapshot the params with the previous value before applying the new one
        params.flipVertical = !isChecked;
        // Serialising and parsing back through Gson gives a separate object, so setting
        // flipVertical afterwards leaves the snapshot untouched.
        Gson jsonConverter = new Gson();
        owner.defaultParams = jsonConverter.fromJson(
                jsonConverter.toJson(params),
                SmartMonitor.CameraParams.class
        );
        params.flipVertical = isChecked;
        CameraParamPage.refreshCameraAt(owner, owner.cameraIndex);
    }
}
