/*
 * Permission gate for a system-set seek bar on the advance parameter fragment; verify returns
 * whatever the fragment's static login check reports.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ChannelSeekBarChecker implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvanceParameterFragment presenter;

    public ChannelSeekBarChecker(AdvanceParameterFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean verify() {
        return AdvanceParameterFragment.checkLogin(presenter);
    }
}
