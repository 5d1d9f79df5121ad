/*
 * Switch handler for CameraParamPage that sets stopOptimize on the current camera's params. It
 * first saves a copy of the state before the change into defaultParams, then refreshes that
 * camera.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import app.camera.model.SmartMonitor;
import com.google.gson.Gson;

public class ReverseSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final CameraParamPage mCameraParameterFragment;

    public ReverseSwitchListener(CameraParamPage fragment) {
        this.mCameraParameterFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SmartMonitor.CameraParams p =
                this.mCameraParameterFragment.mCameras.get(this.mCameraParameterFragment.cameraIndex).cameraParams;

        // 先以反值复制一份修改前的参数快照，再写回新值
        p.stopOptimize = !isChecked;
        // The Gson round trip yields a separate object, so setting stopOptimize on p afterwards
        // leaves the snapshot alone. For example, switching on leaves defaultParams with false and
        // the live params with true.
        Gson converter = new Gson();
        String serializerString = converter.toJson(p);
        CameraParamPage fragment = this.mCameraParameterFragment;
        fragment.defaultParams = converter.fromJson(serializerString, SmartMonitor.CameraParams.class);

        p.stopOptimize = isChecked;
        CameraParamPage.refreshCameraAt(this.mCameraParameterFragment, mCameraParameterFragment.cameraIndex);
    }
}
