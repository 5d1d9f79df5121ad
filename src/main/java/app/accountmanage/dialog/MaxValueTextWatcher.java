/*
 * Text watcher that, after every edit, clears a separate text view and caps numeric input at 1440.
 */
package app.accountmanage.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class MaxValueTextWatcher implements TextWatcher {
    public final TextView view;

    public MaxValueTextWatcher(AccountManageActivity activity, TextView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cleared on every change, including empty or non-numeric text, which then returns without
        // touching the input.
        view.setText("");
        if (s.length() == 0) {
            return;
        }
        // Cap the entered value at 1440
        float value;
        try {
            value = Float.parseFloat(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        // Replacing the text calls afterTextChanged again; "1440" then parses to 1440, not above
        // it, so the second pass stops. E.g. "2000" or "1440.5" becomes "1440".
        if (value > 1440.0f) {
            s.clear();
            s.append("1440");
        }
    }
}
