/*
 * A second permission hook of the same kind, bound to its own advanced settings fragment and
 * answering every verify call from the static login check.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * The seek bar may change only when AdvancedSettingsFragment.checkLogin(owner) returns true.
 */
public class ChannelSettingsSeekBarCheckAlt implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvancedSettingsFragment owner;

    public ChannelSettingsSeekBarCheckAlt(AdvancedSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return AdvancedSettingsFragment.checkLogin(owner);
    }
}
