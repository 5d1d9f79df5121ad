/*
 * Click handler that calls ParameterSeekBar.insertValue on its seek bar with the fixed argument 3,
 * whatever view was clicked.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class SeekBarResetListener implements View.OnClickListener {

    public final ParameterSeekBar seekBar;

    public SeekBarResetListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        ParameterSeekBar.insertValue(seekBar, 3);
    }
}
