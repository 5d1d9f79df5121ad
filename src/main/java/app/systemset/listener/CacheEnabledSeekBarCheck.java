package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * The seek bar may change only when CameraSettingPage.checkLogin(owner) returns true.
 */
public class CacheEnabledSeekBarCheck implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraSettingPage owner;

    public CacheEnabledSeekBarCheck(CameraSettingPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return CameraSettingPage.checkLogin(owner);
    }
}
