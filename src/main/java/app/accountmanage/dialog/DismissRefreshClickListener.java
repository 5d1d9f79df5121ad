package app.accountmanage.dialog;

import android.view.View;

import c.b.c.e_2;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class DismissRefreshClickListener implements View.OnClickListener {
    public final AccountManageActivity activity;
    public final e_2 dialog;

    public DismissRefreshClickListener(AccountManageActivity activity, e_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The current dialog closes before the new-account dialog opens, so they do not overlap.
        dialog.dismiss();
        activity.showNewAccountDialog();
    }
}
