/*
 * Permission check for a CameraParamPage seek bar: every verify call goes to the page's
 * checkLoginAndPermission, and its answer is returned unchanged.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ProcessGuard3 implements SystemSetSeekBar.OnVerifyPermissionListener {

    public final CameraParamPage mCameraParameterFragment;

    public ProcessGuard3(CameraParamPage fragment) {
        this.mCameraParameterFragment = fragment;
    }

    @Override
    public boolean verify() {
        return mCameraParameterFragment.checkLoginAndPermission();
    }
}
