package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * Permission hook for a SystemSetSeekBar. Returns IoFunctionFragment.canOperate for this page.
 */
public class ModeSeekBarGuard implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final IoFunctionFragment page;


    public ModeSeekBarGuard(IoFunctionFragment defaultIOPageFragment) {
        this.page = defaultIOPageFragment;

    }

    @Override
    public boolean verify() {
        return IoFunctionFragment.canOperate(this.page);
    }
}
