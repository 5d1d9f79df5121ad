/*
 * Validates and saves an edited account on click. Name, new password and confirmation are checked
 * in that order, and the first failure writes its prompt into the matching hint view and stops.
 * Only when all pass is the shared UserAccount changed and written through UserDb; success closes
 * the dialog, toasts and refreshes that row in the activity's adapter, while failure shows the
 * message in the confirmation hint and puts back originalName and originalPassword, the values the
 * caller captured before editing.
 */
package app.accountmanage.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.arrange.db.UserDb;
import app.camera.model.UserAccount;
import app.support.ToastUtil;

import androidx.appcompat.app.AlertDialog;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class SaveAccountEditListener implements View.OnClickListener {
    public final AccountManageActivity activity;
    public final AlertDialog dialog;
    public final EditText nameInput;
    public final TextView nameHint;
    public final EditText newPasswordInput;
    public final TextView newPasswordHint;
    public final EditText confirmInput;
    public final TextView confirmHint;
    public final UserAccount account;
    public final String originalName;
    public final String originalPassword;

    public SaveAccountEditListener(AccountManageActivity activity, AlertDialog dialog,
                                   EditText nameInput, TextView nameHint,
                                   EditText newPasswordInput, TextView newPasswordHint,
                                   EditText confirmInput, TextView confirmHint,
                                   UserAccount account, String originalName, String originalPassword) {
        this.activity = activity;
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.nameHint = nameHint;
        this.newPasswordInput = newPasswordInput;
        this.newPasswordHint = newPasswordHint;
        this.confirmInput = confirmInput;
        this.confirmHint = confirmHint;
        this.account = account;
        this.originalName = originalName;
        this.originalPassword = originalPassword;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before validation, so it closes even when a check fails and the
        // dialog stays open.
        AccountManageActivity.hideKeyboard(activity, dialog);
        String name = nameInput.getText().toString();
        if (name.length() == 0) {
            nameHint.setText(R.string.tv_name_hint_enter_name_new_account_dialog);
            return;
        }
        String newPassword = newPasswordInput.getText().toString();
        if (newPassword.length() == 0) {
            newPasswordHint.setText(R.string.tv_password_hint_enter_new_password_change_password_dialog);
            return;
        }
        String confirmPassword = confirmInput.getText().toString();
        if (confirmPassword.length() == 0) {
            confirmHint.setText(R.string.tv_password_hint_enter_confirm_password_change_password_dialog);
            return;
        }
        // Compared only once both fields are filled, e.g. "pw1" against "pw2" sets the mismatch
        // hint and the account is not touched.
        if (!newPassword.equals(confirmPassword)) {
            confirmHint.setText(R.string.tv_password_hint_enter_confirm_password_error_change_password_dialog);
            return;
        }
        // The account is changed before update() so the database call sees the new values; the
        // list shares this object and shows them until a failure reverts them.
        account.password = newPassword;
        account.name = name;
        long result = UserDb.getInstance(activity).update(account);
        if (result > 0) {
            dialog.dismiss();
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Edit_successful_info_ToastUtil));
            // Equality lookup in the activity's list; -1 means the account is absent and no row is
            // refreshed.
            int index = activity.accounts.indexOf(account);
            if (index != -1) {
                activity.adapter.notifyItemChanged(index);
            }
        } else {
            // The failure text goes into the confirmation hint rather than a toast, and the dialog
            // stays open for another try.
            confirmHint.setText(R.string.tv_message_Edit_failure_info_ToastUtil);
            // Restore the previous values when the update fails
            account.name = originalName;
            account.password = originalPassword;
        }
    }
}
