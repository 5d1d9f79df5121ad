/*
 * When a SystemSetSeekBar's value field gains focus, shows its keyboard if no verifier is set or
 * verify passes; otherwise it takes the focus away again.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * ─────────────────────────────────────────────────
 * 系统配置某一项：EditText 的焦点改变监听
 */
public class SystemSetSeekBarFocusListener implements View.OnFocusChangeListener{

    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarFocusListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * 若需显示软键盘，需要检测当前是否已有访问权限
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus needs nothing.
        if (!hasFocus)
            return;

        if (null != this.seekBar.verifyPermissionListener) {
            // 当前已有权限，直接显示软键盘
            if (this.seekBar.verifyPermissionListener.verify())
                SystemSetSeekBar.showKeyboard(this.seekBar);
            else {
                // clearFocus is posted so that it runs after this focus change has finished,
                // rather than inside the callback that is reporting it.
                this.seekBar.valueEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.valueEdit.clearFocus();
                    }
                });
            }
        } else {
            SystemSetSeekBar.showKeyboard(this.seekBar);
        }
    }
}
