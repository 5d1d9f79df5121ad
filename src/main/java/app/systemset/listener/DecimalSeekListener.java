/*
 * Turns a seek bar's integer progress into the decimal precut on the fragment's machine.params,
 * writing on each value change; the tracking callbacks do nothing.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import java.math.BigDecimal;

public class DecimalSeekListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {

    public final IOParameterFragment mIOParameterFragment;

    public DecimalSeekListener(IOParameterFragment fragment) {
        this.mIOParameterFragment = fragment;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float factor) {
        BigDecimal bigDecimal = new BigDecimal(Integer.toString(progress));
        // Both factors are built from strings, so the product is exact: progress 12 with factor
        // 0.5f gives 6.0, and doubleValue stores that as precut.
        BigDecimal multiply = bigDecimal.multiply(new BigDecimal(Float.toString(factor)));
        this.mIOParameterFragment.machine.params.precut = multiply.doubleValue();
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
