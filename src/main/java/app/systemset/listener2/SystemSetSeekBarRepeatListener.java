/*
 * Maps a held RepeatTextView onto a SystemSetSeekBar. The press reports onStartTrackingValue, each
 * tick steps the bar and reports onValueChanged, and the release reports onStopTrackingValue. Each
 * of the three callbacks first consults verifyPermissionListener when set and returns early if it
 * refuses. Press and release only read the bar's progress and never change it.
 */
package app.systemset.listener2;

import app.ui.helper.ViewHelper;
import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * Long-press handler that raises a SystemSetSeekBar by oneLevelAdjustValue and reports the press
 * to progressChangedListener as a drag. Only the repeat ticks change the value.
 */
public class SystemSetSeekBarRepeatListener implements RepeatTextView.OnLongPressListener {
    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarRepeatListener(SystemSetSeekBar seekBar) {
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
        // Already at maxValue: nothing is set and onValueChanged is not fired.
        if (progress == seekBar.maxValue) {
            return;
        } else {
            // The tick step is oneLevelAdjustValue. For example, progress 98, step 5 and maxValue
            // 100 give 103, which is clamped to 100, after which ticks return early.
            int newValue = progress + seekBar.oneLevelAdjustValue;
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
            // The release does not step the value; it only reports the progress the ticks reached.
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
            // The press reports the progress before any tick has stepped it.
            int newValue = seekBar.seekBar.getProgress();
            seekBar.progressChangedListener.onStartTrackingValue(seekBar, newValue, seekBar.scaleFactor);
        }
    }
}
