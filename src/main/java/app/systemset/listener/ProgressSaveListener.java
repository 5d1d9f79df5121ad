package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import app.camera.model.SmartMonitor;
import com.google.gson.Gson;

public class ProgressSaveListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {

    public final CameraParamPage mCameraParameterFragment;

    public ProgressSaveListener(CameraParamPage fragment) {
        this.mCameraParameterFragment = fragment;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float factor) {
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float factor) {
        // 写入增益并刷新当前相机
        this.mCameraParameterFragment.mCameras.get(this.mCameraParameterFragment.cameraIndex).cameraParams.gain =
                (int) ((float) progress * factor);
        // Gain and the refresh follow the end of each drag or press. The cast truncates, so progress
        // 37 with factor 0.5 gives gain 18.
        CameraParamPage.refreshCameraAt(mCameraParameterFragment, mCameraParameterFragment.cameraIndex);
    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar, int progress, float factor) {
        // 深拷贝参数快照
        SmartMonitor.CameraParams p =
                this.mCameraParameterFragment.mCameras.get(this.mCameraParameterFragment.cameraIndex).cameraParams;
        // The snapshot is taken only at drag start, so defaultParams holds the gain from before
        // the drag, not the later ones.
        Gson converter = new Gson();
        String serializerString = converter.toJson(p);
        mCameraParameterFragment.defaultParams = converter.fromJson(serializerString, SmartMonitor.CameraParams.class);
    }
}
