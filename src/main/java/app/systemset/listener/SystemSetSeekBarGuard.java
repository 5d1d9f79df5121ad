/*
 * Permission hook for camera parameter page seek bars; verify returns the page's
 * checkLoginAndPermission result with no added logic.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SystemSetSeekBarGuard implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParamPage page;

    public SystemSetSeekBarGuard(CameraParamPage cameraParameterFragment) {
        this.page = cameraParameterFragment;
    }

    @Override
    public boolean verify() {
        return page.checkLoginAndPermission();
    }
}
