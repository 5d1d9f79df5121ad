/*
 * Answers a SystemSetSeekBar permission check by passing the owning AdvancedSettingsFragment to
 * the static checkLogin and returning its result.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ImageSettingsGateB implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvancedSettingsFragment owner;

    public ImageSettingsGateB(AdvancedSettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean verify() {
        return AdvancedSettingsFragment.checkLogin(this.owner);
    }



}
