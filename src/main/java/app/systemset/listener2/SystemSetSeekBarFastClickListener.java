/*
 * Click handler that calls SystemSetSeekBar.insertDigit with 2 for the seek bar given at
 * construction, whichever view was clicked.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SystemSetSeekBarFastClickListener implements View.OnClickListener {
    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarFastClickListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        SystemSetSeekBar.insertDigit(seekBar, 2);
    }
}
