/*
 * Click handler that calls SystemSetSeekBar.insertDigit with 3 for the seek bar given at
 * construction, whichever view was clicked.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SystemSetSeekBarMaxClickListener implements View.OnClickListener {
    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarMaxClickListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        SystemSetSeekBar.insertDigit(seekBar, 3);
    }
}
