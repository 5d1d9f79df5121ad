/*
 * Permission check for an IOParameterFragment seek bar: verify hands the held fragment to
 * IOParameterFragment.checkLoginPermission and returns that answer unchanged.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class DecimalPermissionGuard implements SystemSetSeekBar.OnVerifyPermissionListener {

    public final IOParameterFragment mIOParameterFragment;

    public DecimalPermissionGuard(IOParameterFragment fragment) {
        this.mIOParameterFragment = fragment;
    }

    @Override
    public boolean verify() {
        return IOParameterFragment.checkLoginPermission(this.mIOParameterFragment);
    }
}
