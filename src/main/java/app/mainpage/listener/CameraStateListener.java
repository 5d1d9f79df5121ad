package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.MachineSession;

/**
 * Forwards each run state of its session to MainActivity.applyMonitorState, along with the
 * session.
 */
public class CameraStateListener implements MachineSession.RunStateListener {
    public final MainActivity activity;
    public final MachineSession camera;
    public CameraStateListener(MainActivity a_, MachineSession d_) {
        activity = a_;
        camera = d_;
    }
    @Override
    public void onRunState(MachineSession.MachineRunState r_) {
        MainActivity.applyMonitorState(activity, camera, r_);
    }
}
