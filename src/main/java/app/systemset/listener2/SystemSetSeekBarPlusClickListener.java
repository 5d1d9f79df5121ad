/*
 * Click handler that raises a SystemSetSeekBar by twoLevelAdjustValue, never above maxValue. It
 * updates the bar, the valueEdit text and progressChangedListener together.
 */
package app.systemset.listener2;

import android.view.View;

import app.ui.helper.ViewHelper;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SystemSetSeekBarPlusClickListener implements View.OnClickListener {
    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarPlusClickListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        // A permission listener that refuses blocks the step. With none set, the step is always
        // allowed.
        if (seekBar.verifyPermissionListener != null) {
            boolean allowUpdate = seekBar.verifyPermissionListener.verify();
            if (!allowUpdate) {
                return;
            }
        }
        int progress = seekBar.seekBar.getProgress();
        // At maxValue the click returns early, so no text is written and no callbacks fire.
        if (progress == seekBar.maxValue) {
            return;
        } else {
            // The sum is clamped. For example, progress 95, step 10 and maxValue 100 give 105,
            // which becomes 100.
            int newValue = progress + seekBar.twoLevelAdjustValue;
            if (newValue > seekBar.maxValue) {
                newValue  = seekBar.maxValue;
            }
            StringBuilder builder = ViewHelper.setProgressAndBuild(seekBar.seekBar, newValue, "%.");
            // The shown text is newValue * scaleFactor, formatted with a pattern built from "%.",
            // decimalPlaces and "f".
            String value = String.format(ViewHelper.appendIntToBuilder(seekBar.decimalPlaces, builder, "f"), newValue * seekBar.scaleFactor);
            seekBar.valueEdit.setText(value);
            ViewHelper.moveCursorToEnd(seekBar.valueEdit);
            if (seekBar.progressChangedListener != null) {
                // One click fires onStartTrackingValue, then onValueChanged, then onStopTrackingValue,
                // all with the same value. Listeners see them in this order.
                seekBar.progressChangedListener.onStartTrackingValue(seekBar, newValue, seekBar.scaleFactor);

                seekBar.progressChangedListener.onValueChanged(seekBar, newValue, seekBar.scaleFactor);
                seekBar.progressChangedListener.onStopTrackingValue(seekBar, newValue, seekBar.scaleFactor);
            }
        }
    }
}
