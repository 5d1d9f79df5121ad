/*
 * Click handler bound to one SystemSetSeekBar; each click passes that bar and the fixed digit 8 to
 * the static SystemSetSeekBar.insertDigit.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarPreset8ClickListener implements View.OnClickListener {
    public final SystemSetSeekBar seekBar;

    public SeekBarPreset8ClickListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        SystemSetSeekBar.insertDigit(seekBar, 8);
    }
}
