/*
 * Lets a slider change only when the advance parameter page reports a login, by handing verify to
 * that page's checkLogin.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * 滑块的权限确认监听器
 */
public class SeekBarLockListener implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvanceParameterFragment page;

    public SeekBarLockListener(AdvanceParameterFragment page) {
        this.page = page;
    }

    @Override
    public boolean verify() {
        return AdvanceParameterFragment.checkLogin(page);
    }
}
