package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

/**
 * Keypad button of the camera parameter seek bar that types the digit 4.
 */
public class CameraStep4ClickListener implements View.OnClickListener {
    public final CameraParameterSeekBar seekBar;

    public CameraStep4ClickListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        CameraParameterSeekBar.insertDigit(this.seekBar, 4);
    }
}
