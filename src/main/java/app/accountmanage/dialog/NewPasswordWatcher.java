package app.accountmanage.dialog;

import android.widget.TextView;

import app.support.HintClearingWatcher;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

/**
 * Clears both password hints on every edit of the new password, since the confirmation is checked
 * against it.
 */
public class NewPasswordWatcher extends HintClearingWatcher {
    public NewPasswordWatcher(AccountManageActivity activity, TextView newPasswordHint, TextView confirmHint) {
        super(newPasswordHint, confirmHint);
    }
}
