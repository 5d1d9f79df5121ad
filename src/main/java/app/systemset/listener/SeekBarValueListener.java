/*
 * Writes the user's seek bar value, progress times resolution, to the machine's closeMoldPulse.
 * The tracking start and stop callbacks do nothing.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import java.math.BigDecimal;

public class SeekBarValueListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final IOParameterFragment fragment;

    public SeekBarValueListener(IOParameterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each value the bar takes is stored into closeMoldPulse, so the last one stays.
     */
    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float resolution) {
        BigDecimal bdProgress = new BigDecimal(Integer.toString(progress));
        // Float.toString gives the float's short decimal form, so 0.1f enters as exactly 0.1.
        // Progress 3 then yields exactly 0.3 before the conversion to double.
        BigDecimal bdResolution = new BigDecimal(Float.toString(resolution));
        BigDecimal res = bdProgress.multiply(bdResolution);
        fragment.machine.params.closeMoldPulse = res.doubleValue();
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float resolution) {
    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar, int progress, float resolution) {
    }
}
