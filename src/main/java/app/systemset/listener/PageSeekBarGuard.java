/*
 * Permission hook for seek bars on the advanced settings page: verify returns that page's
 * checkLogin result, the same test SettingsSeekBarGuard uses.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class PageSeekBarGuard implements SystemSetSeekBar.OnVerifyPermissionListener{
    public final AdvancedSettingsFragment page;

    public PageSeekBarGuard(AdvancedSettingsFragment advancedSettingsFragment) {
        this.page = advancedSettingsFragment;
    }

    @Override
    public boolean verify() {
        return AdvancedSettingsFragment.checkLogin(this.page);
    }
}
