/*
 * Answers the seek bar's permission check with the page's checkLoginAndPermission result, passed
 * back unchanged.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class PermissionCheckListener implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParamPage fragment;

    public PermissionCheckListener(CameraParamPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean verify() {
        return fragment.checkLoginAndPermission();
    }
}
