/*
 * Permission hook for a seek bar on the advanced function fragment, returning that fragment's
 * combined login and permission check.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SwitchSeekBarCheck implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvanceFunctionFragment owner;

    public SwitchSeekBarCheck(AdvanceFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return owner.checkLoginAndPermission();
    }
}
