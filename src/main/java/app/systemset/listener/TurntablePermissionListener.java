/*
 * Answers the seek bar's permission check with IOParameterFragment.checkLoginPermission for the
 * given fragment, passed back unchanged.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class TurntablePermissionListener implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final IOParameterFragment fragment;

    public TurntablePermissionListener(IOParameterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean verify() {
        return IOParameterFragment.checkLoginPermission(fragment);
    }
}
