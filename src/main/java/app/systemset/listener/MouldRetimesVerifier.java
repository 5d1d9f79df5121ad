/*
 * Gates a SystemParameterFragment seek bar, the filter-size bar there, on canOperate, which
 * requires login and the systemParameter permission.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class MouldRetimesVerifier implements SystemSetSeekBar.OnVerifyPermissionListener{
    private final SystemParameterFragment owner;

    public MouldRetimesVerifier(SystemParameterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return  SystemParameterFragment.canOperate(owner);
    }
}
