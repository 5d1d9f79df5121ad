/*
 * Seek bar handler that stores the chosen moulding delay in the system parameter fragment's
 * ioConfig on every user move. The start and stop of tracking do nothing.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import java.math.BigDecimal;

public class PrecisionSeekBarListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final SystemParameterFragment fragment;
    public PrecisionSeekBarListener(SystemParameterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float floatK) {
        // Both factors go through strings, so the float's shortest decimal form is used. For
        // example, Float.toString(0.1f) is "0.1", so progress 15 gives exactly 1.5 rather than
        // 1.5000000223517418, the result of widening 0.1f to double first.
        BigDecimal a = new BigDecimal(Integer.toString(progress));
        BigDecimal b = new BigDecimal(Float.toString(floatK));
        fragment.ioConfig.params.mouldingDelay = a.multiply(b).doubleValue();
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float floatK) {

    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar, int progress, float floatK) {

    }
}
