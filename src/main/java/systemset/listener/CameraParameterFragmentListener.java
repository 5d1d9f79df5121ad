package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.CameraParameterFragment;

public class CameraParameterFragmentListener implements CameraParameterFragment.ResumeCallback {
    public final CameraParameterFragment target;

    public CameraParameterFragmentListener(SystemSetActivity systemSetActivity, CameraParameterFragment cameraParameterFragment) {
        target = cameraParameterFragment;
    }
}
