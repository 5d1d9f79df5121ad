/*
 * Implements CameraParamPage.ResumeCallback by keeping the given page in page; it declares no
 * methods and does not store the activity.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.CameraParamPage;

public class CameraParameterFragmentListener implements CameraParamPage.ResumeCallback {
    public final CameraParamPage page;

    public CameraParameterFragmentListener(SystemSetActivity systemSetActivity, CameraParamPage cameraParameterFragment) {
        page = cameraParameterFragment;
    }
}
