/*
 * Gives SystemSetSeekBar permission checks the result of AdvancedSettingsFragment.checkLogin
 * applied to the owning fragment, with no logic of its own.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ImageSettingsGate implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvancedSettingsFragment owner;

    public ImageSettingsGate(AdvancedSettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean verify() {
        return AdvancedSettingsFragment.checkLogin(this.owner);
    }



}
