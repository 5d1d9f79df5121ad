/*
 * Answers the seek bar's permission query for a system function fragment by returning that
 * fragment's hasPermission result, with no caching or extra checks.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class PresenterSeekBarCheck implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final SystemFunctionFragment owner;

    public PresenterSeekBarCheck(SystemFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return owner.hasPermission();
    }
}
