/*
 * Stores the account-management activity as a public final field for the adapter's ActionListener
 * callback interface.
 */
package app.accountmanage.dialog;

import app.accountmanage.list.UserAccountAdapter;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class ManageCallback implements UserAccountAdapter.ActionListener {
    public final AccountManageActivity activity;

    public ManageCallback(AccountManageActivity activity) {
        this.activity = activity;
    }
}
