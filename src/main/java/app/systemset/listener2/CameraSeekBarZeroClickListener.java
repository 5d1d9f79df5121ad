/*
 * Whenever the soft keyboard's 0 key is clicked, passes digit 0 and the bound seek bar to
 * CameraParameterSeekBar.insertDigit. The clicked view itself is ignored, and the bar is fixed at
 * construction.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

/**
 * ─────────────────────────────────────────────────
 * 相机参数调节条形条内部的软键盘的 数字 0 按钮的 点击监听
 */
public class CameraSeekBarZeroClickListener implements View.OnClickListener{

    public final CameraParameterSeekBar seekBar;

    public CameraSeekBarZeroClickListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        CameraParameterSeekBar.insertDigit(this.seekBar, 0);
    }
}
