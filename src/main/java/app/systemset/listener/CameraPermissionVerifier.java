/*
 * Lets a seek bar ask the owning CameraParamPage whether the user may change it, returning
 * whatever checkLoginAndPermission reports.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class CameraPermissionVerifier implements SystemSetSeekBar.OnVerifyPermissionListener{
    private final CameraParamPage owner;

    public CameraPermissionVerifier(CameraParamPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return  owner.checkLoginAndPermission();
    }
}
