/*
 * Cancels a dialog: on click it hides the soft keyboard for the given dialog first, then dismisses
 * it without saving anything.
 */
package app.accountmanage.dialog;

import android.view.View;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogClickListener implements View.OnClickListener {
    public final AccountManageActivity activity;
    public final AlertDialog dialog;

    public DismissDialogClickListener(AccountManageActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Runs before dismiss, so the helper is still given a showing dialog.
        AccountManageActivity.hideKeyboard(activity, dialog);
        dialog.dismiss();
    }
}
