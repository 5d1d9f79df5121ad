/*
 * Maps a held RepeatTextView onto a SystemSetSeekBar, stepping by twoLevelAdjustValue per tick.
 * The press, ticks and release report start, change and stop to progressChangedFromUserListener's
 * counterpart, progressChangedListener. Each callback first consults verifyPermissionListener when
 * set and returns early if it refuses. Only ticks write the bar and the valueEdit text.
 */
package app.systemset.listener2;

import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import app.ui.helper.ViewHelper;

/**
 * Long-press handler that raises the value by twoLevelAdjustValue. Only the repeat ticks change
 * the value; the press and the release report progress.
 */
public class SystemSetSeekBarStepRepeatListener implements RepeatTextView.OnLongPressListener {
    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarStepRepeatListener(SystemSetSeekBar seekBar) {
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
        // At maxValue nothing is set and onValueChanged is not fired.
        if (progress == seekBar.maxValue) {
            return;
        } else {
            // The sum is clamped. For example, progress 90, step 8 and maxValue 100 give 98, then
            // 106, which becomes 100, after which ticks return early.
            int newValue = progress + seekBar.twoLevelAdjustValue;
            if (newValue > seekBar.maxValue) {
                newValue  = seekBar.maxValue;
            }
            StringBuilder builder = ViewHelper.setProgressAndBuild(seekBar.seekBar, newValue, "%.");
            // The text is newValue * scaleFactor, formatted with a pattern built from "%.",
            // decimalPlaces and "f".
            String value = String.format(ViewHelper.appendIntToBuilder(seekBar.decimalPlaces, builder, "f"), newValue * seekBar.scaleFactor);
            seekBar.valueEdit.setText(value);
            ViewHelper.moveCursorToEnd(seekBar.valueEdit);
            if (seekBar.progressChangedListener != null) {
                seekBar.progressChangedListener.onValueChanged(seekBar, newValue, seekBar.scaleFactor);
            }
        }
    }

    @Override
    public void onLongPressEnd() {
        // The release is also gated, so a refusal at this point sends no onStopTrackingValue for
        // this press.
        if (seekBar.verifyPermissionListener != null) {
            boolean allowUpdate = seekBar.verifyPermissionListener.verify();
            if (!allowUpdate) {
                return;
            }
        }
        if (seekBar.progressChangedListener != null) {
            // The release does not step; it reports the progress the ticks reached.
            int newValue = seekBar.seekBar.getProgress();
            seekBar.progressChangedListener.onStopTrackingValue(seekBar, newValue, seekBar.scaleFactor);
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
        if (seekBar.progressChangedListener != null) {
            // The press reports the progress it starts from.
            int newValue = seekBar.seekBar.getProgress();
            seekBar.progressChangedListener.onStartTrackingValue(seekBar, newValue, seekBar.scaleFactor);
        }
    }
}
