/*
 * Handles the colour/mono switch for the selected camera on the camera page. It first takes a
 * snapshot of the parameters as they were before the toggle, then stores the new flag and asks the
 * page to refresh that camera.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import com.google.gson.Gson;

import app.camera.model.SmartMonitor;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CameraParamPage page;

    public CheckedChangeListener(CameraParamPage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        SmartMonitor.CameraParams params = page.mCameras.get(page.cameraIndex).cameraParams;
        // This puts back the value the flag had before the toggle, so the copy taken next records
        // the old state rather than the new one.
        params.colorRepMono = !flag;
        Gson converter = new Gson();
        String temp = converter.toJson(params);
        // The Gson round trip creates a separate object, so setting the flag on params afterwards
        // does not change defaultParams.
        page.defaultParams = converter.fromJson(temp, SmartMonitor.CameraParams.class);
        params.colorRepMono = flag;
        CameraParamPage.refreshCameraAt(page, page.cameraIndex);
    }
}
