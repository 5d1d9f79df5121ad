package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

import app.camera.model.MachineSession;
import d.c.b.j_2;

/**
 * Sharpness slider for the camera selected by cameraIndex.
 */
public class CameraSeekBarListener implements CameraParameterSeekBar.OnValueChangeListener {
    public final CameraParameterFragment page;

    public CameraSeekBarListener(CameraParameterFragment advancedSettingsFragment) {
        this.page = advancedSettingsFragment;
    }

    @Override
    public void onStartTrackingValue(CameraParameterSeekBar view, int progress, float step) {
        MachineSession.CameraParams cameraParams = page.cameras.get(page.cameraIndex).cameraParams;
        j_2 converter = new j_2();
        // defaultParams is rebuilt from the current camera's params through j_2 when dragging
        // starts, before sharpness is changed.
        page.defaultParams = converter.d(converter.i(cameraParams), MachineSession.CameraParams.class);
    }

    @Override
    public void onStopTrackingValue(CameraParameterSeekBar view, int progress, float step) {
        // The stored value is progress times step, truncated toward zero. For example, progress 7
        // with step 0.5 gives 3.
        page.cameras.get(page.cameraIndex).cameraParams.sharpness = (int) (((float) progress) * step);
        CameraParameterFragment.refreshCameraAt(page, page.cameraIndex);
    }

    @Override
    public void onValueChanged(CameraParameterSeekBar bar, int newValue, float step) {

    }

}
