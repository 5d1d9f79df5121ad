package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * Keypad '-' button of the system setting seek bar: puts a minus sign at the cursor (replacing any
 * selection), then validates.
 */
public class MinusClickListener implements View.OnClickListener {
    public final SystemSetSeekBar seekBar;

    public MinusClickListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        SystemSetSeekBar.insertText(seekBar, "-");
    }
}
