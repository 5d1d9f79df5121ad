/*
 * Permission check for a CameraParamPage seek bar: each verify call asks the page's
 * checkLoginAndPermission afresh and passes its answer straight back.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ProcessGuard2 implements SystemSetSeekBar.OnVerifyPermissionListener {

    public final CameraParamPage mCameraParameterFragment;

    public ProcessGuard2(CameraParamPage fragment) {
        this.mCameraParameterFragment = fragment;
    }

    @Override
    public boolean verify() {
        return mCameraParameterFragment.checkLoginAndPermission();
    }
}
