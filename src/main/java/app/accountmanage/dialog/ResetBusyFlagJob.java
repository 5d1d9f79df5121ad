/*
 * Runnable whose run() only sets the activity's loaded field to false, so running it twice has the
 * same effect as once.
 */
package app.accountmanage.dialog;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class ResetBusyFlagJob implements Runnable {
    public final AccountManageActivity activity;

    public ResetBusyFlagJob(AccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loaded = false;
    }
}
