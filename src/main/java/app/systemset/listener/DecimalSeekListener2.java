/*
 * Turns a seek bar's integer progress into the decimal shakeEraseTime on the fragment's
 * machine.params. Only onValueChanged writes; the start and stop tracking callbacks do nothing.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import java.math.BigDecimal;

public class DecimalSeekListener2 implements SystemSetSeekBar.OnProgressChangedFromUserListener {

    public final IOParameterFragment mIOParameterFragment;

    public DecimalSeekListener2(IOParameterFragment fragment) {
        this.mIOParameterFragment = fragment;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float factor) {
        // String-built BigDecimal keeps decimal steps exact: progress 15 with factor 0.2f gives
        // shakeEraseTime 3.0. Every value change writes it.
        BigDecimal bigDecimal = new BigDecimal(Integer.toString(progress));
        // Float.toString supplies the float's short decimal form, so 0.2f enters the product as
        // 0.2 rather than as its longer binary value.
        BigDecimal multiply = bigDecimal.multiply(new BigDecimal(Float.toString(factor)));
        // doubleValue turns the exact product into the nearest double for storage.
        this.mIOParameterFragment.machine.params.shakeEraseTime = multiply.doubleValue();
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
