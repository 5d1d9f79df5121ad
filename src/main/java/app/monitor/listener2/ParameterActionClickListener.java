package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class ParameterActionClickListener implements View.OnClickListener {
    public final ParameterSeekBar seekBar;

    public ParameterActionClickListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * Closes the keypad without cancelling, so its dismiss listener applies the typed value.
     */
    @Override
    public void onClick(View view) {
        seekBar.dismissPopup();
    }
}
