package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Clears the account hint of the login or authentication dialog as soon as the account changes.
 */
public class AccountTextWatcher implements TextWatcher {
    public final TextView hintView;

    public AccountTextWatcher(LoginAccountDialog dialog) {
        this.hintView = dialog.accountHintView;
    }

    public AccountTextWatcher(AuthenticationDialog dialog) {
        this.hintView = dialog.accountHint;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        hintView.setText("");
    }
}
