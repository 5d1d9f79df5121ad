/*
 * Drives the sharpness setting of the camera chosen by cameraIndex from a seek bar. A copy of its
 * params is kept when a drag begins. The new value is written and that camera refreshed when the
 * drag ends, and values in between are ignored.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

import app.camera.model.SmartMonitor;
import com.google.gson.Gson;

public class CameraSeekBarListener implements CameraParameterSeekBar.OnValueChangeListener {
    public final CameraParamPage page;

    public CameraSeekBarListener(CameraParamPage advancedSettingsFragment) {
        this.page = advancedSettingsFragment;
    }

    @Override
    public void onStartTrackingValue(CameraParameterSeekBar view, int progress, float step) {
        SmartMonitor.CameraParams cameraParams = page.mCameras.get(page.cameraIndex).cameraParams;
        Gson converter = new Gson();
        // defaultParams is rebuilt from the current camera's params through Gson when dragging
        // starts, before sharpness is changed.
        page.defaultParams = converter.fromJson(converter.toJson(cameraParams), SmartMonitor.CameraParams.class);
    }

    @Override
    public void onStopTrackingValue(CameraParameterSeekBar view, int progress, float step) {
        // progress times step, truncated toward zero, gives the stored sharpness; for example,
        // progress 4 with step 2.5 gives 10.
        page.mCameras.get(page.cameraIndex).cameraParams.sharpness = (int) (((float) progress) * step);
        CameraParamPage.refreshCameraAt(page, page.cameraIndex);
    }

    @Override
    public void onValueChanged(CameraParameterSeekBar bar, int newValue, float step) {

    }

}
