/*
 * Tracks drags on a camera-parameter bar of a CameraParamPage: the start of a drag snapshots the
 * selected camera's parameters into the page's defaultParams, and the end stores the new gain and
 * has the page refresh that camera.
 */
package app.systemset.listener;

import app.camera.model.SmartMonitor;
import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

import com.google.gson.Gson;

public class CameraParameterProgressListener implements CameraParameterSeekBar.OnValueChangeListener{
    private final CameraParamPage owner;

    public CameraParameterProgressListener(CameraParamPage owner) {
        this.owner = owner;
    }

    /**
     * Does nothing, so gain changes only when a drag ends.
     */
    @Override
    public void onValueChanged(CameraParameterSeekBar seekBar, int progress, float rangePerScale) {

    }

    @Override
    public void onStartTrackingValue(CameraParameterSeekBar seekBar, int progress, float rangePerScale) {
// 保存当前参数作为默认值
        SmartMonitor.CameraParams cameraParams = owner.mCameras.get(owner.cameraIndex).cameraParams;
        Gson json = new Gson();
        // Serializing to JSON and parsing back gives a separate object, so the gain written when
        // the drag ends does not reach defaultParams.
        owner. defaultParams = json.fromJson(json.toJson(cameraParams), SmartMonitor.CameraParams.class);
    }

    /**
     * The gain is truncated to an int, e.g. progress 40 at 0.5 per scale gives 20.
     */
    @Override
    public void onStopTrackingValue(CameraParameterSeekBar seekBar, int progress, float rangePerScale) {
        // 更新相机参数
        owner.mCameras.get(owner.cameraIndex).cameraParams.gain = (int) ( progress * rangePerScale);
        // 刷新当前相机参数
        CameraParamPage.refreshCameraAt(owner, owner.cameraIndex);
    }
}
