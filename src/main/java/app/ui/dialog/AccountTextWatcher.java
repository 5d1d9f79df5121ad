package app.ui.dialog;

import app.support.HintClearingWatcher;

/**
 * Clears the account hint of the login or authentication dialog as soon as the account changes.
 */
public class AccountTextWatcher extends HintClearingWatcher {
    public AccountTextWatcher(LoginAccountDialog dialog) {
        super(dialog.accountHintView);
    }

    public AccountTextWatcher(AuthenticationDialog dialog) {
        super(dialog.accountHint);
    }
}
