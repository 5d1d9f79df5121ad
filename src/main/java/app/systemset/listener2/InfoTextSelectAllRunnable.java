/*
 * A Runnable that selects all text in a CameraParameterSeekBar's valueEditText when run, so that
 * whoever schedules it can defer the selection.
 */
package app.systemset.listener2;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

public class InfoTextSelectAllRunnable implements Runnable {
    public final CameraParameterSeekBar seekBar;

    public InfoTextSelectAllRunnable(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        seekBar.valueEditText.selectAll();
    }
}
