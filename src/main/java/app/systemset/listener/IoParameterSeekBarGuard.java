/*
 * Permission hook for I/O parameter seek bars: verify returns the same checkLoginPermission result
 * that the page's radio listeners test before they save.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class IoParameterSeekBarGuard implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final IOParameterFragment page;

    public IoParameterSeekBarGuard(IOParameterFragment inputParameterFragment) {
        this.page = inputParameterFragment;
    }

    @Override
    public boolean verify() {
        return IOParameterFragment.checkLoginPermission(this.page);
    }
}
