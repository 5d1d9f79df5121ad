/*
 * Dismisses the stored dialog on every click and nothing more, so no input is read and no account,
 * list or database row changes.
 */
package app.accountmanage.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class DismissOnlyListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissOnlyListener(AccountManageActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
