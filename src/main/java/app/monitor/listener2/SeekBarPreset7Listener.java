/*
 * Click handler that passes the preset value 7 to ParameterSeekBar.insertValue for the seek bar
 * given at construction.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

/**
 * 选择预设值 7
 */
public class SeekBarPreset7Listener implements View.OnClickListener {

    public final ParameterSeekBar seekBar;

    public SeekBarPreset7Listener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        ParameterSeekBar.insertValue(seekBar, 7);
    }
}
