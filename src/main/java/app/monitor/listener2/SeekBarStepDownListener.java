/*
 * Click handler that calls ParameterSeekBar.insertValue on its seek bar with the fixed argument 0;
 * the step-up handler is identical apart from passing 9.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

public class SeekBarStepDownListener implements View.OnClickListener {
    public final ParameterSeekBar seekBar;

    public SeekBarStepDownListener(ParameterSeekBar parent) {
        this.seekBar = parent;
    }

    @Override
    public void onClick(View view) {
        ParameterSeekBar.insertValue(this.seekBar, 0);
    }
}
