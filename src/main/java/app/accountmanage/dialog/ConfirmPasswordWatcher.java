package app.accountmanage.dialog;

import android.widget.TextView;

import app.support.HintClearingWatcher;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

/**
 * Clears the confirmation hint on every edit of the confirmation field.
 */
public class ConfirmPasswordWatcher extends HintClearingWatcher {
    public ConfirmPasswordWatcher(AccountManageActivity activity, TextView confirmHint) {
        super(confirmHint);
    }
}
