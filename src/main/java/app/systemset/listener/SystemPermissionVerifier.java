/*
 * Answers a seek bar's permission query with the owning AdvanceFunctionFragment's
 * checkLoginAndPermission result, with no check of its own.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SystemPermissionVerifier implements SystemSetSeekBar.OnVerifyPermissionListener{

    private final AdvanceFunctionFragment owner;

    public SystemPermissionVerifier(AdvanceFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return  owner.checkLoginAndPermission();
    }
}
