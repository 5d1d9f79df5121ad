/*
 * Permission gate for a system-set seek bar that returns the camera parameter page's login and
 * permission check unchanged.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class CameraSeekBarChecker implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParamPage presenter;

    public CameraSeekBarChecker(CameraParamPage presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean verify() {
        return presenter.checkLoginAndPermission();
    }
}
