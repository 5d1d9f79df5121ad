/*
 * When a LimitEditText loses focus, rewrites its text into a settled value and reports the
 * matching integer progress to progressChangedListener. Integer fields are raised to valueMin.
 * Decimal fields are turned into progress by dividing by scaleFactor, raised to valueMin, and
 * rewritten with decimalPlaces digits. LimitEditTextWatcher clamps while typing but enforces
 * valueMin only in some cases, so this listener completes the lower bound when focus leaves.
 */
package app.systemset.listener2;

import android.text.Editable;
import android.text.InputType;
import android.view.View;

import app.ui.helper.ViewHelper;

import com.melratro.mouldmonitor.systemsetpage.widget.LimitEditText;

/**
 * ─────────────────────────────────────────────────
 * 限幅 EditText 的 焦点改变监听
 * 焦点丢失时整理输入内容并通知监听者
 */
public class LimitEditTextFocusListener implements View.OnFocusChangeListener{

    public final LimitEditText editText;

    public LimitEditTextFocusListener(LimitEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus needs no work; all rewriting happens on leaving.
        if (hasFocus)
            return;
        int inputType = editText.getInputType();
        Editable editable = editText.getText();

        // The input type is compared with ==, so a field carrying any other flag combination
        // matches neither branch and is left as typed.
        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            if (editable.length() == 0) {
                // 内容为空时填入最小值
                editable.append(Integer.toString(editText.valueMin));
                if (null != editText.progressChangedListener)
                    editText.progressChangedListener.onProgressChanged(editText.valueMin);
            } else {
                // A value below the minimum, left while typing, is raised to it now.
                int valueInt = Math.max(Integer.parseInt(editable.toString()), editText.valueMin);
                // Only the lower bound is applied here. For example, with valueMin 10, the text
                // "3" becomes "10" and progress 10 is reported.
                editable.replace(0, editable.length(), Integer.toString(valueInt));
                if (null != editText.progressChangedListener)
                    editText.progressChangedListener.onProgressChanged(valueInt);
            }
        } else if (inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
            // A lone "." cannot be parsed as a float, so it is handled like empty input.
            if (editable.length() == 0 || (editable.length() == 1 && editable.charAt(0) == '.')) {
                editable.clear();
                // The text shows valueMin scaled, while the report carries the raw valueMin. For
                // example, valueMin 5 with scaleFactor 0.1 and one decimal place shows "0.5" and
                // reports 5.
                editable.append(String.format(ViewHelper.appendIntToBuilder(editText.decimalPlaces, new StringBuilder().append("%."), "f"), editText.valueMin * editText.scaleFactor));
                if (null != editText.progressChangedListener)
                    editText.progressChangedListener.onProgressChanged(editText.valueMin);
            } else {
                float valueFloat = Float.parseFloat(editable.toString());
                // The int cast truncates. For example, "2.57" with scaleFactor 0.1 gives 25.7,
                // which becomes progress 25.
                int valueInt = (int) (valueFloat / editText.scaleFactor);
                if (valueInt < editText.valueMin) {
                    valueInt = editText.valueMin;
                    // When raised, the shown number is recomputed from valueMin so that the text
                    // matches the reported progress.
                    valueFloat = valueInt * editText.scaleFactor;
                }
                editable.clear();
                editable.append(String.format(ViewHelper.appendIntToBuilder(editText.decimalPlaces, new StringBuilder().append("%."), "f"), valueFloat));
                if (null != editText.progressChangedListener)
                    editText.progressChangedListener.onProgressChanged(valueInt);
            }
        }
    }
}
