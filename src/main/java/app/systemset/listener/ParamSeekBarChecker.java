/*
 * Permission gate for a system-set seek bar on the advanced settings fragment; verify returns the
 * fragment's static login check result as is.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ParamSeekBarChecker implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvancedSettingsFragment presenter;

    public ParamSeekBarChecker(AdvancedSettingsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean verify() {
        return AdvancedSettingsFragment.checkLogin(presenter);
    }
}
