/*
 * Writes the cameraOutTrip switch into the parameters of the camera at owner.cameraIndex. It keeps
 * a snapshot of the prior state in owner.defaultParams, then refreshes that camera.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import com.google.gson.Gson;

import app.camera.model.SmartMonitor;

public class ImageToggleListenerJ implements CompoundButton.OnCheckedChangeListener {
    public final CameraParamPage owner;

    public ImageToggleListenerJ(CameraParamPage fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SmartMonitor.CameraParams cameraParams = owner.mCameras.get(owner.cameraIndex).cameraParams;
        // Setting the opposite value before the copy makes the snapshot hold the state from before
        // this toggle; the assignment after the copy then applies the new one.
        cameraParams.cameraOutTrip = !isChecked;
        Gson jsonConverter = new Gson();
        owner.defaultParams = jsonConverter.fromJson(jsonConverter.toJson(cameraParams), SmartMonitor.CameraParams.class);
        cameraParams.cameraOutTrip = isChecked;

        CameraParamPage.refreshCameraAt(owner,owner.cameraIndex);
    }
}
