package app.systemset.listener2;

import android.text.Editable;
import android.text.InputType;
import android.widget.PopupWindow;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import app.ui.helper.ViewHelper;

/**
 * On keypad dismiss, commits the typed text to the system setting seek bar and reports it as one
 * start, change, stop sequence (onStartTrackingValue, onValueChanged, onStopTrackingValue, as the
 * seek bar's own listener does). Empty text, or a lone '.', falls back to the minimum.
 */
public class SeekBarInputDismissListener implements PopupWindow.OnDismissListener {
    public final SystemSetSeekBar seekBar;

    public SeekBarInputDismissListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onDismiss() {
        seekBar.valueEdit.clearFocus();
        seekBar.popupWindow = null;
        int inputType = seekBar.valueEdit.getInputType();
        Editable editable = seekBar.valueEdit.getText();
        int progress;
        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            if (editable.length() == 0) {
                progress = seekBar.minValue;
            } else {
                progress = Integer.parseInt(editable.toString());
            }
        } else if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            if (editable.length() == 0 || (editable.length() == 1 && editable.charAt(0) == '.')) {
                progress = seekBar.minValue;
            } else {
                progress = Math.round(Float.parseFloat(editable.toString()) / seekBar.scaleFactor);
            }
        } else {
            return;
        }
        seekBar.setProgress(progress);
        ViewHelper.moveCursorToEnd(seekBar.valueEdit);
        progress = seekBar.getProgress();
        if (seekBar.progressChangedListener != null) {
            seekBar.progressChangedListener.onStartTrackingValue(seekBar, progress, seekBar.scaleFactor);
            seekBar.progressChangedListener.onValueChanged(seekBar, progress, seekBar.scaleFactor);
            seekBar.progressChangedListener.onStopTrackingValue(seekBar, progress, seekBar.scaleFactor);
        }
    }
}
