/*
 * Seek bar verify listener for the advanced settings page. It returns the result of the static
 * AdvancedSettingsFragment.checkLogin for its stored fragment.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarPermissionListener implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvancedSettingsFragment fragment;
    public SeekBarPermissionListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean verify() {
        return AdvancedSettingsFragment.checkLogin(fragment);
    }
}
