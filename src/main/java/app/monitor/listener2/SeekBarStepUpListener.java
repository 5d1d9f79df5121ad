/*
 * Click handler that calls ParameterSeekBar.insertValue on its seek bar with the fixed argument 9;
 * the step-down handler is the same but passes 0.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class SeekBarStepUpListener implements View.OnClickListener {
    public final ParameterSeekBar seekBar;

    public SeekBarStepUpListener(ParameterSeekBar parent) {
        this.seekBar = parent;
    }

    @Override
    public void onClick(View view) {
        ParameterSeekBar.insertValue(this.seekBar, 9);
    }
}
