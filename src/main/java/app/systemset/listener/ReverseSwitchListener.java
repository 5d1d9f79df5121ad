package app.systemset.listener;

import android.widget.CompoundButton;

import app.camera.model.MachineSession;
import d.c.b.j_2;

public class ReverseSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final CameraParameterFragment mCameraParameterFragment;

    public ReverseSwitchListener(CameraParameterFragment fragment) {
        this.mCameraParameterFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // cameraIndex must be a valid index into cameras.
        MachineSession.CameraParams p =
                this.mCameraParameterFragment.cameras.get(this.mCameraParameterFragment.cameraIndex).cameraParams;

        // 先以反值复制一份修改前的参数快照，再写回新值
        p.stopOptimize = !isChecked;
        // defaultParams thus holds the pre-toggle state. Serialising after the new value is set
        // would store the post-toggle state instead.
        j_2 converter = new j_2();
        String serializerString = converter.i(p);
        CameraParameterFragment fragment = this.mCameraParameterFragment;
        fragment.defaultParams = converter.d(serializerString, MachineSession.CameraParams.class);

        p.stopOptimize = isChecked;
        // The refresh comes only after the live value is final.
        CameraParameterFragment.refreshCameraAt(this.mCameraParameterFragment, mCameraParameterFragment.cameraIndex);
    }
}
