package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import java.math.BigDecimal;

public class ThimblePulseSeekBarListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final IOParameterFragment owner;

    public ThimblePulseSeekBarListener(IOParameterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar bar, int progress, float mainScale) {
        // The BigDecimals are built from strings, so 3 × 0.2 gives exactly 0.6 instead of a
        // float-rounded value. Every value change writes the value.
        BigDecimal c = new BigDecimal(Integer.toString(progress))
                .multiply(new BigDecimal(Float.toString(mainScale)));
        double tmp = c.doubleValue();
        owner.machine.params.thimblePulse = tmp;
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
