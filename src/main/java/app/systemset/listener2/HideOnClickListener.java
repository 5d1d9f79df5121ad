package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * Keypad finish button of the system setting seek bar: hides the keypad; the dismiss listener
 * commits the value.
 */
public class HideOnClickListener implements View.OnClickListener {
    public final SystemSetSeekBar seekBar;

    public HideOnClickListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        seekBar.dismissKeyboard();
    }
}
