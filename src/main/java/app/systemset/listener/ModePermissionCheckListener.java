/*
 * Lets the seek bar ask permission before a change by returning the settings fragment's static
 * checkLogin result unchanged.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ModePermissionCheckListener implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvancedSettingsFragment fragment;

    public ModePermissionCheckListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean verify() {
        return AdvancedSettingsFragment.checkLogin(fragment);
    }
}
