package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * The seek bar may change only when ChannelSettingsPage.checkLogin(owner) returns true.
 */
public class ChannelSettingsSeekBarCheck implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final ChannelSettingsPage owner;

    public ChannelSettingsSeekBarCheck(ChannelSettingsPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return ChannelSettingsPage.checkLogin(owner);
    }
}
