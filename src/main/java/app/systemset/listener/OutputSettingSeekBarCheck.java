package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * The seek bar may change only when OutputSettingPage.checkLoginPermission(owner) returns true.
 */
public class OutputSettingSeekBarCheck implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final OutputSettingPage owner;

    public OutputSettingSeekBarCheck(OutputSettingPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return OutputSettingPage.checkLoginPermission(owner);
    }
}
