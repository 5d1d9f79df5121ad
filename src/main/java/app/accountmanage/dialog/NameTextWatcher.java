package app.accountmanage.dialog;

import android.widget.TextView;

import app.support.HintClearingWatcher;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

/**
 * Clears the name hint on every edit of the name field.
 */
public class NameTextWatcher extends HintClearingWatcher {
    public NameTextWatcher(AccountManageActivity activity, TextView nameHint) {
        super(nameHint);
    }
}
