/*
 * Ties a SystemSetSeekBar to the trueness of the camera at owner.cameraIndex. Starting a drag
 * stores a copy of that camera's parameters in owner.defaultParams. Ending it writes the new
 * trueness into the live parameters and calls CameraParamPage.refreshCameraAt. Intermediate value
 * changes are ignored, so nothing is written while the thumb is still moving.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;
import com.google.gson.Gson;

import app.camera.model.SmartMonitor;

public class ImageSeekListenerD implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final CameraParamPage owner;

    public ImageSeekListenerD(CameraParamPage fragment) {
        this.owner = fragment;
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float progressFloat) {
        SmartMonitor.CameraParams cameraParams = owner.mCameras.get(owner.cameraIndex).cameraParams;
        // When a drag or press ends, trueness becomes progress times progressFloat, truncated to int,
        // e.g. 37 * 0.5 = 18.5 gives 18. The selected camera is refreshed then.
        cameraParams.trueness = (int) (progress * progressFloat);

        CameraParamPage.refreshCameraAt(owner,owner.cameraIndex);
    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar,int progress, float progressFloat) {
        SmartMonitor.CameraParams cameraParams = owner.mCameras.get(owner.cameraIndex).cameraParams;
        Gson jsonConverter = new Gson();
        // The Gson round trip yields an independent copy, so the write in onStopTrackingValue does
        // not alter this snapshot.
        owner.defaultParams = jsonConverter.fromJson(jsonConverter.toJson(cameraParams), SmartMonitor.CameraParams.class);
    }

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar,int progress, float progressFloat) {

    }
}
