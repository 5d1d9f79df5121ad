package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * Gates a seek bar on the owner's checkLoginAndPermission result.
 */
public class CameraPermissionVerifier implements SystemSetSeekBar.OnVerifyPermissionListener{
    private final CameraParameterFragment owner;

    public CameraPermissionVerifier(CameraParameterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return  owner.checkLoginAndPermission();
    }
}
