/*
 * Permission check for an AdvanceParameterFragment seek bar: verify returns
 * AdvanceParameterFragment.checkLogin for the held fragment, so any login or permission prompt
 * comes from there.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ParamLoginGuard implements SystemSetSeekBar.OnVerifyPermissionListener {

    public final AdvanceParameterFragment mAdvanceParameterFragment;

    public ParamLoginGuard(AdvanceParameterFragment fragment) {
        this.mAdvanceParameterFragment = fragment;
    }

    @Override
    public boolean verify() {
        return AdvanceParameterFragment.checkLogin(this.mAdvanceParameterFragment);
    }
}
