package app.accountmanage.dialog;

import android.view.View;

import c.b.c.e_2;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class ConfirmAndDismissListener implements View.OnClickListener {
    public final AccountManageActivity activity;
    public final e_2 dialog;

    public ConfirmAndDismissListener(AccountManageActivity activity, e_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden while the dialog still exists, then the dialog closes; nothing is
        // saved.
        AccountManageActivity.hideKeyboard(activity, dialog);
        dialog.dismiss();
    }
}
