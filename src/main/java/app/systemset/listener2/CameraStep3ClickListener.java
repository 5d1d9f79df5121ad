package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

/**
 * Keypad button of the camera parameter seek bar that types the digit 3.
 */
public class CameraStep3ClickListener implements View.OnClickListener {
    public final CameraParameterSeekBar seekBar;

    public CameraStep3ClickListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        CameraParameterSeekBar.insertDigit(this.seekBar, 3);
    }
}
