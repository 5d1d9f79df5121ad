/*
 * Gamma seek bar handler for the selected camera. When a drag starts, it saves a Gson deep copy of
 * the camera's parameters in defaultParams. When the drag ends, it writes the new gamma and asks
 * the page to refresh that camera. Moves in between change nothing.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;
import com.google.gson.Gson;

import app.camera.model.SmartMonitor;

public class SeekBarChangeListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final CameraParamPage page;
    public SeekBarChangeListener(CameraParamPage page) {
        this.page = page;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float floatK) {

    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float floatK) {
        // The product is truncated to an int, so progress 7 with floatK 1.5 gives 10.
        page.mCameras.get(page.cameraIndex).cameraParams.gamma = (int) (progress * floatK);
        CameraParamPage.refreshCameraAt(page, page.cameraIndex);
    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar, int progress, float floatK) {
        // The copy is taken before any change, so defaultParams holds the values as they were
        // before this drag.
        SmartMonitor.CameraParams params = page.mCameras.get(page.cameraIndex).cameraParams;
        Gson converter = new Gson();
        String temp = converter.toJson(params);
        page.defaultParams = converter.fromJson(temp, SmartMonitor.CameraParams.class);
    }
}
