/*
 * Click handler that closes an account dialog: it first hides the soft keyboard through the
 * activity's static helper, passing the still-open dialog, and only then dismisses the dialog.
 */
package app.accountmanage.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class ConfirmAndDismissListener implements View.OnClickListener {
    public final AccountManageActivity activity;
    public final AlertDialog dialog;

    public ConfirmAndDismissListener(AccountManageActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AccountManageActivity.hideKeyboard(activity, dialog);
        dialog.dismiss();
    }
}
