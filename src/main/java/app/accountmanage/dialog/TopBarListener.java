/*
 * Keeps the account-management activity as a public final field for the top bar's
 * ButtonClickListener callback interface.
 */
package app.accountmanage.dialog;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;
import com.melratro.mouldmonitor.accountmanagepage.widget.AccountManageTopBar;

public class TopBarListener implements AccountManageTopBar.ButtonClickListener {
    public final AccountManageActivity activity;

    public TopBarListener(AccountManageActivity activity) {
        this.activity = activity;
    }
}
