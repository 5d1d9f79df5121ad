package app.accountmanage.dialog;

import android.view.View;

import c.b.c.e_2;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

/**
 * Only dismisses the dialog; the activity argument is accepted but not kept.
 */
public class DismissClickListener implements View.OnClickListener {
    public final e_2 dialog;

    public DismissClickListener(AccountManageActivity activity, e_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
