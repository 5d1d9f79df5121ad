/*
 * Passes each run-state report from one SmartMonitor to the static MainActivity.handleRunState,
 * together with the activity and that monitor, so the handler knows which monitor reported.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.SmartMonitor;

public class CameraStateListener implements SmartMonitor.RunStateListener {
    public final MainActivity activity;
    public final SmartMonitor camera;
    public CameraStateListener(MainActivity a_, SmartMonitor d_) {
        activity = a_;
        camera = d_;
    }
    @Override
    public void onRunState(SmartMonitor.MonitorState r_) {
        MainActivity.handleRunState(activity, camera, r_);
    }
}
