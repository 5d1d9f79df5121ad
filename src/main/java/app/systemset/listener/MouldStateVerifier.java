/*
 * Gates a seek bar on AdvancedSettingsFragment.checkLogin for the owning fragment, returning its
 * result unchanged.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class MouldStateVerifier implements SystemSetSeekBar.OnVerifyPermissionListener{
    private final AdvancedSettingsFragment owner;

    public MouldStateVerifier(AdvancedSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return  AdvancedSettingsFragment.checkLogin(owner);
    }
}
