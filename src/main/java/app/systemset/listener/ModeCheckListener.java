package app.systemset.listener;

import android.widget.CompoundButton;

import app.camera.model.MachineSession;

import lib.json.JsonConverter;

public class ModeCheckListener implements CompoundButton.OnCheckedChangeListener{
    public final CameraParameterFragment fragment;

    public ModeCheckListener(CameraParameterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // 自动打光和手动打光切换，获取默认值
        MachineSession.CameraParams params = fragment.cameras.get(fragment.cameraIndex).cameraParams;
        // autoLight is set to the pre-switch state while defaultParams is snapshotted through
        // JSON, then to the new state before the camera view refreshes.
        params.autoLight = !b;
        JsonConverter converter = new JsonConverter();
        String jsonDefaultValue = converter.toJson(params);
        fragment.defaultParams = converter.fromJson(jsonDefaultValue, MachineSession.CameraParams.class);
        params.autoLight = b;
        CameraParameterFragment.refreshCameraAt(fragment, fragment.cameraIndex);
    }
}
