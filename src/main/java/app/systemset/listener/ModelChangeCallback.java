package app.systemset.listener;

import app.camera.model.MachineSession;

/**
 * Links a camera page to one machine session.
 */
public class ModelChangeCallback implements MachineSession.SessionHandle{
    public final CameraParameterFragment page;
    public final MachineSession model;

    public ModelChangeCallback(CameraParameterFragment cameraParameterFragment, MachineSession machineSession) {
        this.page = cameraParameterFragment;
        this.model = machineSession;
    }
}
