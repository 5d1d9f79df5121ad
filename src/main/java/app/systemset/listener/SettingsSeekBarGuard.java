/*
 * Permission hook for seek bars on the advanced settings page: verify returns that page's static
 * checkLogin result, the same test PageSeekBarGuard applies.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SettingsSeekBarGuard implements SystemSetSeekBar.OnVerifyPermissionListener{
    public final AdvancedSettingsFragment page;

    public SettingsSeekBarGuard(AdvancedSettingsFragment advancedSettingsFragment) {
        this.page = advancedSettingsFragment;
    }

    @Override
    public boolean verify() {
        return AdvancedSettingsFragment.checkLogin(this.page);
    }
}
