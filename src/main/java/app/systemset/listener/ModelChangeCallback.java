package app.systemset.listener;

import app.camera.model.SmartMonitor;

/**
 * Links a camera page to one machine session.
 */
public class ModelChangeCallback implements SmartMonitor.SessionHandle{
    public final CameraParamPage page;
    public final SmartMonitor model;

    public ModelChangeCallback(CameraParamPage cameraParameterFragment, SmartMonitor machineSession) {
        this.page = cameraParameterFragment;
        this.model = machineSession;
    }
}
