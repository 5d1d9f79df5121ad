/*
 * Click handler that passes the preset value 4 to ParameterSeekBar.insertValue for the seek bar it
 * was built with.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

/**
 * 选择预设值 4
 */
public class SeekBarPreset4Listener implements View.OnClickListener {

    public final ParameterSeekBar seekBar;

    public SeekBarPreset4Listener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        ParameterSeekBar.insertValue(seekBar, 4);
    }
}
