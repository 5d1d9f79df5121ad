/*
 * Keeps the exposure of the camera at owner.cameraIndex in step with a CameraParameterSeekBar.
 * When tracking starts, a copy of that camera's current parameters goes into owner.defaultParams.
 * When tracking stops, exposure is written from the bar and CameraParamPage.refreshCameraAt is
 * called. Start must run before stop for the snapshot to hold the values from before the drag.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;
import com.google.gson.Gson;

import app.camera.model.SmartMonitor;

public class CameraSeekListenerA implements CameraParameterSeekBar.OnValueChangeListener {
    public final CameraParamPage owner;

    public CameraSeekListenerA(CameraParamPage fragment) {
        this.owner = fragment;
    }

    @Override
    public void onStartTrackingValue(CameraParameterSeekBar seekBar, int progress, float progressFloat) {
        SmartMonitor.CameraParams cameraParams = owner.mCameras.get(owner.cameraIndex).cameraParams;
        Gson jsonConverter = new Gson();
        // The Gson round trip builds a separate object, so the exposure write at stop leaves this
        // snapshot unchanged.
        owner.defaultParams = jsonConverter.fromJson(jsonConverter.toJson(cameraParams), SmartMonitor.CameraParams.class);
    }

    @Override
    public void onValueChanged(CameraParameterSeekBar seekBar, int progress, float progressFloat) {

    }

    @Override
    public void onStopTrackingValue(CameraParameterSeekBar seekBar, int progress, float progressFloat) {
        SmartMonitor.CameraParams cameraParams = owner.mCameras.get(owner.cameraIndex).cameraParams;
        cameraParams.exposure = (int) (progress * progressFloat);

        CameraParamPage.refreshCameraAt(owner,owner.cameraIndex);
    }
}
