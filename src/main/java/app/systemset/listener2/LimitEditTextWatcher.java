/*
 * On every edit while the field has focus, clamps a LimitEditText's text, then puts the cursor at
 * the end. Integer text is compared directly with valueMax and valueMin. Decimal text is first cut
 * to decimalPlaces fractional digits, then turned into progress by dividing by scaleFactor.
 * Exceeding valueMax snaps to the maximum at once, but a value under valueMin snaps only when ten
 * times the value already exceeds valueMax. The clear and append calls edit the same Editable, so
 * this watcher runs again on the clamped text.
 */
package app.systemset.listener2;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

import app.ui.helper.ViewHelper;

import com.melratro.mouldmonitor.systemsetpage.widget.LimitEditText;

/**
 * ─────────────────────────────────────────────────
 * 限幅 EditText 的 输入值改变监听
 */
public class LimitEditTextWatcher implements TextWatcher{

    public final LimitEditText editText;

    public LimitEditTextWatcher(LimitEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 获得焦点且内容不为空时进行边界值控制，超上界赋值为最大值，低于下界且无法再补位时赋值为最小值
        if (editText.isFocused() && s.length() != 0) {
            int inputType = editText.getInputType();
            if (inputType == InputType.TYPE_CLASS_NUMBER) {
                int value = Integer.parseInt(s.toString());
                // For example, with valueMax 100, typing "150" becomes "100".
                if (value > editText.valueMax) {
                    s.clear();
                    s.append(Integer.toString(editText.valueMax));
                }
                // Only limit to the minimum once no further digit could bring the value into range.
                if (value < editText.valueMin && (long) value * 10 > editText.valueMax) {
                    s.clear();
                    s.append(Integer.toString(editText.valueMin));
                }
            } else if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                // A lone "." is left alone until more is typed, since Float.parseFloat cannot read
                // it.
                if (s.length() != 1 || s.charAt(0) != '.') {
                    String temp = s.toString();
                    int posDot = temp.indexOf('.');
                    int len = temp.length();
                    // 检查并截取小数点后的位数
                    if (posDot != - 1 && (len - posDot > editText.decimalPlaces))
                        s.delete(posDot + 1 + editText.decimalPlaces, len);
                    // Parses the already truncated text. The int cast drops any remainder of the
                    // division, so the value is in progress units.
                    int value = (int) (Float.parseFloat(s.toString()) / editText.scaleFactor);
                    if (value > editText.valueMax){
                        s.clear();
                        // For example, valueMax 500 with scaleFactor 0.1 and one decimal place
                        // writes "50.0".
                        s.append(String.format(ViewHelper.appendIntToBuilder(editText.decimalPlaces, new StringBuilder().append("%."), "f"), editText.valueMax * editText.scaleFactor));
                    }
                    if (value < editText.valueMin && (long) value * 10 > editText.valueMax){
                        s.clear();
                        s.append(String.format(ViewHelper.appendIntToBuilder(editText.decimalPlaces, new StringBuilder().append("%."), "f"), editText.valueMin * editText.scaleFactor));
                    }
                }
            }
        }
        // Runs on every change, focused or not, so the cursor ends up after the last character.
        editText.setSelection(s.length());
    }
}
