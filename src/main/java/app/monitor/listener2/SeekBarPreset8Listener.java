/*
 * Click handler that passes the preset value 8 to ParameterSeekBar.insertValue for the seek bar
 * given at construction.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

/**
 * 选择预设值 8
 */
public class SeekBarPreset8Listener implements View.OnClickListener {

    public final ParameterSeekBar seekBar;

    public SeekBarPreset8Listener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        ParameterSeekBar.insertValue(seekBar, 8);
    }
}
