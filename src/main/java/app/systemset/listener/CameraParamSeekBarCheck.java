/*
 * Lets a system-settings seek bar ask the camera parameter page for permission, returning the
 * page's combined login and permission check unchanged.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class CameraParamSeekBarCheck implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParamPage owner;

    public CameraParamSeekBarCheck(CameraParamPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return owner.checkLoginAndPermission();
    }
}
