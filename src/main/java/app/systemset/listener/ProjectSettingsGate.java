/*
 * Gives SystemSetSeekBar permission checks the result of
 * AdvanceFunctionFragment.checkLoginAndPermission on the owning fragment, adding nothing of its
 * own.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ProjectSettingsGate implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvanceFunctionFragment owner;

    public ProjectSettingsGate(AdvanceFunctionFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean verify() {
        return owner.checkLoginAndPermission();
    }


}
