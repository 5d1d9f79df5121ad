package app.accountmanage.dialog;

import android.view.View;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

import c.b.c.e_2;

public class DismissDialogClickListener implements View.OnClickListener {
    public final AccountManageActivity activity;
    public final e_2 dialog;

    public DismissDialogClickListener(AccountManageActivity activity, e_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AccountManageActivity.hideKeyboard(activity, dialog);
        dialog.dismiss();
    }
}
