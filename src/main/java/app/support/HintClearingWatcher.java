package app.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Clears the hints shown under an input as soon as its text changes; the watchers of the login,
 * password and account dialogs only name their hints.
 */
public class HintClearingWatcher implements TextWatcher {
    public final TextView[] hints;

    public HintClearingWatcher(TextView... hints) {
        this.hints = hints;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (TextView hint : hints) hint.setText("");
    }
}
