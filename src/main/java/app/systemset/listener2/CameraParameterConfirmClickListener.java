/*
 * Click handler for a keypad confirm key. It only closes the keyboard of the
 * CameraParameterSeekBar given at construction and reads or changes no value itself.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

public class CameraParameterConfirmClickListener implements View.OnClickListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParameterConfirmClickListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        seekBar.dismissKeyboard();
    }
}
