/*
 * Permission check for a CameraParamPage seek bar: each verify call asks the page's
 * checkLoginAndPermission afresh and returns its answer unchanged.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ProcessGuard implements SystemSetSeekBar.OnVerifyPermissionListener {

    public final CameraParamPage mCameraParameterFragment;

    public ProcessGuard(CameraParamPage fragment) {
        this.mCameraParameterFragment = fragment;
    }

    @Override
    public boolean verify() {
        return mCameraParameterFragment.checkLoginAndPermission();
    }
}
