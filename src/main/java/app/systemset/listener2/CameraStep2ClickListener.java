package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

/**
 * Keypad button of the camera parameter seek bar that types the digit 2.
 */
public class CameraStep2ClickListener implements View.OnClickListener {
    public final CameraParameterSeekBar seekBar;

    public CameraStep2ClickListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        CameraParameterSeekBar.insertDigit(this.seekBar, 2);
    }
}
