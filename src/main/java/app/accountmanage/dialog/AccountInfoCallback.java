/*
 * Holds the account-management activity, the user account in question and the permission dialog
 * together as one ChangePermissionDialog.PermissionSource, with all three references fixed at
 * construction as public final fields.
 */
package app.accountmanage.dialog;

import app.permission.dialog.ChangePermissionDialog;
import app.camera.model.UserAccount;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class AccountInfoCallback implements ChangePermissionDialog.PermissionSource {
    public final AccountManageActivity activity;
    public final UserAccount account;
    public final ChangePermissionDialog presenter;

    public AccountInfoCallback(AccountManageActivity activity, UserAccount account, ChangePermissionDialog presenter) {
        this.activity = activity;
        this.account = account;
        this.presenter = presenter;
    }
}
