/*
 * Permission verifier for a SystemSetSeekBar that answers each verify call with
 * AdvancedSettingsFragment.checkLogin applied to the held fragment.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarVerifyListener implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvancedSettingsFragment fragment;

    public SeekBarVerifyListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean verify() {
        return AdvancedSettingsFragment.checkLogin(fragment);
    }
}
