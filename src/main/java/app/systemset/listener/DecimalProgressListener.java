/*
 * Turns a seek bar's integer progress into the decimal productDelay on the fragment's
 * ioConfig.params. Each value change writes it, while the start and stop tracking callbacks leave
 * it alone.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import java.math.BigDecimal;

public class DecimalProgressListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {

    public final SystemParameterFragment mSensorSettingsFragment;

    public DecimalProgressListener(SystemParameterFragment fragment) {
        this.mSensorSettingsFragment = fragment;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float factor) {
        // Decimal math from strings keeps the step exact: progress 25 with factor 0.01f gives
        // productDelay exactly 0.25. Every value change writes productDelay.
        BigDecimal bigDecimal = new BigDecimal(Integer.toString(progress));
        // Float.toString yields the float's short decimal form, so 0.01f enters BigDecimal as 0.01
        // rather than as the long binary expansion of that float.
        BigDecimal multiply = bigDecimal.multiply(new BigDecimal(Float.toString(factor)));
        this.mSensorSettingsFragment.ioConfig.params.productDelay = multiply.doubleValue();
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float factor) {
        // No-op
    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar, int progress, float factor) {
        // No-op
    }
}
