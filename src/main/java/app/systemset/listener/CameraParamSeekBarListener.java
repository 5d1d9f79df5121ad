/*
 * Handles drags on a camera-parameter seek bar for the page's selected camera. When a drag starts
 * it snapshots that camera's parameters into the page's defaultParams, and when it stops it writes
 * the scaled value into gamma and asks the page to refresh that camera. Value changes during the
 * drag are ignored.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

import app.camera.model.SmartMonitor;
import com.google.gson.Gson;

public class CameraParamSeekBarListener implements CameraParameterSeekBar.OnValueChangeListener {
    public final CameraParamPage presenter;

    public CameraParamSeekBarListener(CameraParamPage presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onValueChanged(CameraParameterSeekBar view, int currentValue, float multiple) {

    }

    @Override
    public void onStartTrackingValue(CameraParameterSeekBar view, int initValue, float multiple) {
        // Start and stop each read the camera at cameraIndex when they are called, so the snapshot
        // and the write assume the index does not change during the drag.
        SmartMonitor loginInfo = presenter.mCameras.get(presenter.cameraIndex);
        SmartMonitor.CameraParams temp =  loginInfo.cameraParams;
        // Deep copy of the current parameters via a JSON round trip
        Gson converter =new Gson();
        presenter.defaultParams = converter.fromJson(converter.toJson(temp), SmartMonitor.CameraParams.class);
    }

    @Override
    public void onStopTrackingValue(CameraParameterSeekBar view, int currentValue, float multiple) {
        SmartMonitor loginInfo = presenter.mCameras.get(presenter.cameraIndex);
        SmartMonitor.CameraParams temp =  loginInfo.cameraParams;
        // The cast truncates toward zero, e.g. 25 × 0.1 gives 2.5, stored as 2.
        temp.gamma =(int) (currentValue * multiple);
        CameraParamPage.refreshCameraAt(presenter, presenter.cameraIndex);
    }
}
