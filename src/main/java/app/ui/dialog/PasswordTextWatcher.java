package app.ui.dialog;

import app.support.HintClearingWatcher;

/**
 * Clears the password hint of the login or authentication dialog as soon as the password changes.
 */
public class PasswordTextWatcher extends HintClearingWatcher {
    public PasswordTextWatcher(LoginAccountDialog dialog) {
        super(dialog.passwordHintView);
    }

    public PasswordTextWatcher(AuthenticationDialog dialog) {
        super(dialog.passwordHint);
    }
}
