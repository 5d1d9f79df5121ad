package app.systemset.listener;

import android.widget.CompoundButton;

import app.camera.model.MachineSession;

import d.c.b.j_2;

/**
 * Keeps the pre-toggle params in defaultParams, then applies the new flipVertical and refreshes
 * the camera.
 */
public class CameraSwitchListener implements CompoundButton.OnCheckedChangeListener{
    private final CameraParameterFragment owner;

    public CameraSwitchListener(CameraParameterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MachineSession.CameraParams cameraParams = owner.cameras.get(owner.cameraIndex).cameraParams;
        // 以切换前的状态保存默认参数
        cameraParams.flipVertical=!isChecked;
        j_2 json = new j_2();
        owner.defaultParams= json.d(json.i(cameraParams), MachineSession.CameraParams.class);
        cameraParams.flipVertical=isChecked;
        CameraParameterFragment.refreshCameraAt(owner, owner.cameraIndex);
    }
}
