/*
 * Drives a CameraParameterSeekBar from a held RepeatTextView. Press, repeated ticks and release
 * map to the start, change and stop callbacks of progressChangedFromUserListener, the same shape
 * as a drag. Each of the three callbacks first consults verifyPermissionListener when it is set
 * and returns early if it refuses. Ticks move the bar and rewrite the value field, while press and
 * release only read the bar's progress.
 */
package app.systemset.listener2;

import app.ui.helper.ViewHelper;
import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;
import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

/**
 * Long-press handler that lowers the value by twoLevelAdjustValue toward minValue. Only the repeat
 * ticks change the value.
 */
public class CameraParameterRepeatListener implements RepeatTextView.OnLongPressListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParameterRepeatListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onLongPressRepeat() {
        if (seekBar.verifyPermissionListener != null) {
            boolean allowUpdate = seekBar.verifyPermissionListener.verify();
            if (!allowUpdate) {
                return;
            }
        }
        int progress = seekBar.seekBar.getProgress();
        // At minValue a tick sets nothing and fires no onValueChanged, but the press and release
        // still report.
        if (progress == seekBar.minValue) {
            return;
        } else {
            // For example, with progress 12, step 5 and minValue 0, ticks give 7, 2, then 0, after
            // which further ticks return early.
            int newValue = progress - seekBar.twoLevelAdjustValue;
            if (newValue < seekBar.minValue) {
                newValue  = seekBar.minValue;
            }
            StringBuilder builder = ViewHelper.setProgressAndBuild(seekBar.seekBar, newValue, "%.");
            // The text is newValue * scaleFactor, formatted with a pattern built from "%.",
            // decimalPlaces and "f".
            String value = String.format(ViewHelper.appendIntToBuilder(seekBar.decimalPlaces, builder, "f"), newValue * seekBar.scaleFactor);
            seekBar.valueEditText.setText(value);
            ViewHelper.moveCursorToEnd(seekBar.valueEditText);
            if (seekBar.progressChangedFromUserListener != null) {
                // Each tick reports only onValueChanged. The press calls onStartTrackingValue and the
                // release onStopTrackingValue, both with the current progress.
                seekBar.progressChangedFromUserListener.onValueChanged(seekBar, newValue, seekBar.scaleFactor);
            }
        }
    }

    @Override
    public void onLongPressEnd() {
        // The release is also gated, so if verify refuses at this point, no onStopTrackingValue is
        // sent for this press.
        if (seekBar.verifyPermissionListener != null) {
            boolean allowUpdate = seekBar.verifyPermissionListener.verify();
            if (!allowUpdate) {
                return;
            }
        }
        if (seekBar.progressChangedFromUserListener != null) {
            // The release does not step; it reports the progress the ticks reached.
            int value = seekBar.seekBar.getProgress();
            seekBar.progressChangedFromUserListener.onStopTrackingValue(seekBar, value, seekBar.scaleFactor);
        }
    }

    @Override
    public void onLongPressStart() {
        if (seekBar.verifyPermissionListener != null) {
            boolean allowUpdate = seekBar.verifyPermissionListener.verify();
            if (!allowUpdate) {
                return;
            }
        }
        if (seekBar.progressChangedFromUserListener != null) {
            // The press reports the progress as it stands before any tick has stepped it.
            int value = seekBar.seekBar.getProgress();
            seekBar.progressChangedFromUserListener.onStartTrackingValue(seekBar, value, seekBar.scaleFactor);
        }
    }
}
