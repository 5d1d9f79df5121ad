/*
 * Click handler that deletes one account: the dialog closes first, then the row goes from the
 * user_info table and, on success, from the activity's list and adapter, with a toast either way.
 */
package app.accountmanage.dialog;

import android.view.View;

import app.arrange.db.UserDb;
import app.camera.model.UserAccount;
import app.support.ToastUtil;

import androidx.appcompat.app.AlertDialog;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class DeleteAccountListener implements View.OnClickListener {
    public final AccountManageActivity activity;
    public final AlertDialog dialog;
    public final UserAccount account;

    public DeleteAccountListener(AccountManageActivity activity, AlertDialog dialog, UserAccount account) {
        this.activity = activity;
        this.dialog = dialog;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the delete, so the dialog closes whether or not a row is removed.
        dialog.dismiss();
        UserDb db = UserDb.getInstance(activity);
        String accountName = account.account;
        // Matches on the account column only; the result is the number of deleted rows, so zero
        // (no such account) takes the failure branch and leaves the list unchanged.
        if (db.writeDb.delete("user_info", "account=?", new String[]{accountName}) > 0L) {
            activity.accounts.remove(account);
            activity.adapter.notifyDataSetChanged();
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_deleted_successfully_info_ToastUtil));
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_deleted_failure_info_ToastUtil));
        }
    }
}
