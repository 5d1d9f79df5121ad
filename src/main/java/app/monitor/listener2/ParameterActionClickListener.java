package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class ParameterActionClickListener implements View.OnClickListener {
    public final ParameterSeekBar seekBar;

    public ParameterActionClickListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * All click handling is left to the seek bar itself.
     */
    @Override
    public void onClick(View view) {
        seekBar.handleActionClick();
    }
}
