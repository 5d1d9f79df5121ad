/*
 * Permission hook for seek bars on the advance parameter page; verify returns that page's static
 * checkLogin result, with no check of its own added.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ParameterSeekBarGuard implements SystemSetSeekBar.OnVerifyPermissionListener{
    public final AdvanceParameterFragment page;

    public ParameterSeekBarGuard(AdvanceParameterFragment advanceParameterFragment) {
        this.page = advanceParameterFragment;
    }

    @Override
    public boolean verify() {
        return AdvanceParameterFragment.checkLogin(this.page);
    }
}
