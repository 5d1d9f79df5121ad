/*
 * Click handler that lowers a CameraParameterSeekBar by twoLevelAdjustValue, never below minValue.
 * It updates the bar, the value field and progressChangedFromUserListener together.
 */
package app.systemset.listener2;

import android.view.View;

import app.ui.helper.ViewHelper;
import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

public class CameraParameterPlusClickListener implements View.OnClickListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParameterPlusClickListener(CameraParameterSeekBar seekBar) {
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
        // At minValue the click returns early, so no text is written and no callbacks fire.
        if (progress == seekBar.minValue) {
            return;
        } else {
            // The step is clamped. For example, progress 7, step 5 and minValue 0 give 2, and the
            // next click gives -3, clamped to 0.
            int newValue = progress - seekBar.twoLevelAdjustValue;
            if (newValue < seekBar.minValue) {
                newValue  = seekBar.minValue;
            }
            StringBuilder builder = ViewHelper.setProgressAndBuild(seekBar.seekBar, newValue, "%.");
            // The shown text is newValue * scaleFactor, formatted with a pattern built from "%.",
            // decimalPlaces and "f".
            String value = String.format(ViewHelper.appendIntToBuilder(seekBar.decimalPlaces, builder, "f"), newValue * seekBar.scaleFactor);
            seekBar.valueEditText.setText(value);
            ViewHelper.moveCursorToEnd(seekBar.valueEditText);
            // One click is reported as a complete drag: start, change and stop, all with newValue.
            if (seekBar.progressChangedFromUserListener != null) {
                seekBar.progressChangedFromUserListener.onStartTrackingValue(seekBar, newValue, seekBar.scaleFactor);
                seekBar.progressChangedFromUserListener.onValueChanged(seekBar, newValue, seekBar.scaleFactor);
                seekBar.progressChangedFromUserListener.onStopTrackingValue(seekBar, newValue, seekBar.scaleFactor);
            }
        }
    }
}
