/*
 * Click handler that swaps one dialog for another: it dismisses its own dialog and then asks the
 * activity to show the new-account dialog, so the first is closed before the second opens.
 */
package app.accountmanage.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class DismissRefreshClickListener implements View.OnClickListener {
    public final AccountManageActivity activity;
    public final AlertDialog dialog;

    public DismissRefreshClickListener(AccountManageActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showNewAccountDialog();
    }
}
