/*
 * Snapshots the current camera's parameters when a slider drag starts and, when it stops, writes
 * the slider's value into speedPick and asks the page to refresh that camera. The snapshot is a
 * deep copy made by a Gson JSON round trip, so later edits to the live parameters leave it
 * unchanged; PostCameraParamsTask puts it back if submitting fails.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

import app.camera.model.SmartMonitor;
import com.google.gson.Gson;

/**
 * 相机参数滑块的值改变监听器
 */
public class CameraParamSeekBarListener2 implements CameraParameterSeekBar.OnValueChangeListener {
    public final CameraParamPage page;

    public CameraParamSeekBarListener2(CameraParamPage page) {
        this.page = page;
    }

    @Override
    public void onStartTrackingValue(CameraParameterSeekBar view, int itemCount, float itemChange) {
        SmartMonitor.CameraParams cameraParams = page.mCameras.get(page.cameraIndex).cameraParams;
        Gson converter = new Gson();
        page.defaultParams = converter
                .fromJson(converter.toJson(cameraParams), SmartMonitor.CameraParams.class);
    }

    @Override
    public void onValueChanged(CameraParameterSeekBar view, int itemCount, float itemChange) {
        //NOP
    }

    @Override
    public void onStopTrackingValue(CameraParameterSeekBar view, int itemCount, float itemChange) {
        // The value is the step count times the step size, truncated toward zero; for example 7
        // steps of 2.5 gives 17.5, stored as 17.
        page.mCameras.get(page.cameraIndex).cameraParams.speedPick = (int) (itemCount * itemChange);
        CameraParamPage.refreshCameraAt(page, page.cameraIndex);
    }
}
