package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * Keypad '.' button of the system setting seek bar: puts a decimal point at the cursor (replacing
 * any selection), then validates.
 */
public class DotClickListener implements View.OnClickListener {
    public final SystemSetSeekBar seekBar;

    public DotClickListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        SystemSetSeekBar.insertText(seekBar, ".");
    }
}
