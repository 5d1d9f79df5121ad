/*
 * Commits what was typed on the keypad when a CameraParameterSeekBar's popup closes, turning the
 * field's text into a progress value for the bar. Integer fields use the parsed number as
 * progress, and decimal fields divide it by scaleFactor. Empty input, or a lone dot in a decimal
 * field, falls back to minValue. Each handled branch rewrites the text, moves the caret to the end
 * and sets the bar's progress. When progressChangedFromUserListener is set, it then reports start,
 * change and stop in that order with one progress value, like a one-step drag.
 */
package app.systemset.listener2;

import android.text.Editable;
import android.text.InputType;
import android.widget.PopupWindow;

import app.ui.helper.ViewHelper;
import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

public class CameraParameterDismissListener implements PopupWindow.OnDismissListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParameterDismissListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onDismiss() {
        seekBar.valueEditText.clearFocus();
        // The seek bar drops its popupWindow reference once its popup has closed.
        seekBar.popupWindow = null;
        int inputType = seekBar.valueEditText.getInputType();
        Editable editable = seekBar.valueEditText.getText();
        // Input types are matched exactly. A field carrying any other flag matches neither branch
        // and keeps its text and progress unchanged.
        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            if (editable.length() == 0) {
                // Empty integer input shows minValue and sets progress to minValue. For example,
                // minValue 0 gives "0".
                seekBar.valueEditText.setText(Integer.toString(seekBar.minValue));
                ViewHelper.moveCursorToEnd(seekBar.valueEditText);
                seekBar.seekBar.setProgress(seekBar.minValue);
                if (seekBar.progressChangedFromUserListener != null) {
                    seekBar.progressChangedFromUserListener.onStartTrackingValue(seekBar, seekBar.minValue, seekBar.scaleFactor);
                    seekBar.progressChangedFromUserListener.onValueChanged(seekBar, seekBar.minValue, seekBar.scaleFactor);
                    seekBar.progressChangedFromUserListener.onStopTrackingValue(seekBar, seekBar.minValue, seekBar.scaleFactor);
                }
            } else {
                // Parsing and printing the number back normalises the text. For example, "007"
                // becomes "7".
                int value = Integer.parseInt(editable.toString());
                seekBar.valueEditText.setText(Integer.toString(value));
                ViewHelper.moveCursorToEnd(seekBar.valueEditText);
                seekBar.seekBar.setProgress(value);
                if (seekBar.progressChangedFromUserListener != null) {
                    seekBar.progressChangedFromUserListener.onStartTrackingValue(seekBar, value, seekBar.scaleFactor);
                    seekBar.progressChangedFromUserListener.onValueChanged(seekBar, value, seekBar.scaleFactor);
                    seekBar.progressChangedFromUserListener.onStopTrackingValue(seekBar, value, seekBar.scaleFactor);
                }
            }
        } else if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            // A lone "." holds no number, so it is handled like empty input instead of reaching
            // parseFloat.
            if (editable.length() == 0 || (editable.length() == 1 && editable.charAt(0) == '.')) {
                StringBuilder builder = ViewHelper.newBuilder("%.");
                // The text shows minValue * scaleFactor through a format built from "%.",
                // decimalPlaces and "f", while progress is set to the raw minValue. For example,
                // minValue 10 with scaleFactor 0.1 shows 1.0.
                seekBar.valueEditText.setText(String.format(ViewHelper.appendIntToBuilder(seekBar.decimalPlaces, builder, "f"), seekBar.minValue * seekBar.scaleFactor));
                ViewHelper.moveCursorToEnd(seekBar.valueEditText);
                seekBar.seekBar.setProgress(seekBar.minValue);
                if (seekBar.progressChangedFromUserListener != null) {
                    seekBar.progressChangedFromUserListener.onStartTrackingValue(seekBar, seekBar.minValue, seekBar.scaleFactor);
                    seekBar.progressChangedFromUserListener.onValueChanged(seekBar, seekBar.minValue, seekBar.scaleFactor);
                    seekBar.progressChangedFromUserListener.onStopTrackingValue(seekBar, seekBar.minValue, seekBar.scaleFactor);
                }
            } else {
                float value = Float.parseFloat(editable.toString());
                // Typed values are in display units, so dividing by scaleFactor gives progress,
                // truncated toward zero by the int cast. For example, 2.57 with scaleFactor 0.1
                // gives 25.
                int pro = (int) (value / seekBar.scaleFactor);
                // The text is rewritten with Float.toString, not the decimalPlaces format, so
                // "2.57" stays "2.57" and "3" becomes "3.0".
                seekBar.valueEditText.setText(Float.toString(value));
                ViewHelper.moveCursorToEnd(seekBar.valueEditText);
                seekBar.seekBar.setProgress(pro);
                if (seekBar.progressChangedFromUserListener != null) {
                    seekBar.progressChangedFromUserListener.onStartTrackingValue(seekBar, pro, seekBar.scaleFactor);
                    seekBar.progressChangedFromUserListener.onValueChanged(seekBar, pro, seekBar.scaleFactor);
                    seekBar.progressChangedFromUserListener.onStopTrackingValue(seekBar, pro, seekBar.scaleFactor);
                }
            }
        }
    }
}
