/*
 * Turns each user-driven change of the input timeout seek bar into a decimal value and writes it
 * straight to the IO parameter fragment's machine params. The start and stop of tracking are
 * ignored.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import java.math.BigDecimal;

public class InputTimeoutSeekBarListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final IOParameterFragment owner;

    public InputTimeoutSeekBarListener(IOParameterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar bar, int progress, float mainScale) {
        // The BigDecimals are built from strings, so 15 × 0.1 gives exactly 1.5 instead of
        // 1.5000000223. Every value change writes the value.
        BigDecimal c = new BigDecimal(Integer.toString(progress))
                .multiply(new BigDecimal(Float.toString(mainScale)));
        // The exact decimal product becomes the nearest double, so 1.5 is stored exactly while a
        // value such as 0.3 keeps the usual double rounding.
        double val = c.doubleValue();
        owner.machine.params.inputTimeout = val;
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar bar, int progress, float mainScale) {
        // nop
    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar bar, int progress, float mainScale) {
        // nop
    }
}
