/*
 * Permission hook for seek bars on the advance function page: verify returns that page's
 * checkLoginAndPermission result without any further check.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class TopSeekBarGuard implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvanceFunctionFragment page;

    public TopSeekBarGuard(AdvanceFunctionFragment advanceFunctionFragment) {
        this.page = advanceFunctionFragment;
    }

    @Override
    public boolean verify() {
        return this.page.checkLoginAndPermission();
    }
}
