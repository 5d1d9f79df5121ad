package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Clears the password hint of the login or authentication dialog as soon as the password changes.
 */
public class PasswordTextWatcher implements TextWatcher {
    public final TextView hintView;

    public PasswordTextWatcher(LoginAccountDialog dialog) {
        this.hintView = dialog.passwordHintView;
    }

    public PasswordTextWatcher(AuthenticationDialog dialog) {
        this.hintView = dialog.passwordHint;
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
