/*
 * Saves an edited account when the keyboard's Done action fires. Name, new password and
 * confirmation are checked in that order, and the first failure writes a prompt into its own hint
 * view and stops; only when all pass is the shared UserAccount changed and written through UserDb.
 * Success closes the dialog, shows a toast and refreshes that row in the activity's adapter;
 * failure shows the message in the confirmation hint and puts back originalName and
 * originalPassword, which the caller supplies as the values held before editing.
 */
package app.accountmanage.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.arrange.db.UserDb;
import app.camera.model.UserAccount;
import app.support.ToastUtil;

import androidx.appcompat.app.AlertDialog;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class EditorActionSaveListener implements TextView.OnEditorActionListener {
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

    public EditorActionSaveListener(AccountManageActivity activity, AlertDialog dialog,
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
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other editor action skips all of this and falls through to return false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AccountManageActivity.hideKeyboard(activity, dialog);
            String name = nameInput.getText().toString();
            if (name.length() == 0) {
                nameHint.setText(R.string.tv_name_hint_enter_name_new_account_dialog);
                return false;
            }
            String newPassword = newPasswordInput.getText().toString();
            if (newPassword.length() == 0) {
                newPasswordHint.setText(R.string.tv_password_hint_enter_new_password_change_password_dialog);
                return false;
            }
            String confirmPassword = confirmInput.getText().toString();
            if (confirmPassword.length() == 0) {
                confirmHint.setText(R.string.tv_password_hint_enter_confirm_password_change_password_dialog);
                return false;
            }
            // Compared only after both fields are non-empty, e.g. new "pw1" and confirm "pw2" set
            // the mismatch hint and leave the account untouched.
            if (!newPassword.equals(confirmPassword)) {
                confirmHint.setText(R.string.tv_password_hint_enter_confirm_password_error_change_password_dialog);
                return false;
            }
            // The shared account object is changed before the database call, so update() sees the
            // new values and the list holds them until a failure undoes them.
            account.password = newPassword;
            account.name = name;
            long result = UserDb.getInstance(activity).update(account);
            if (result > 0) {
                dialog.dismiss();
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Edit_successful_info_ToastUtil));
                // Looked up by equality in the activity's list; -1 means the account is not there,
                // so no row is refreshed.
                int index = activity.accounts.indexOf(account);
                if (index != -1) {
                    activity.adapter.notifyItemChanged(index);
                }
            } else {
                confirmHint.setText(activity.getString(R.string.tv_message_Edit_failure_info_ToastUtil));
                // Restore the previous values when the update fails
                account.name = originalName;
                account.password = originalPassword;
            }
        }
        // Returning false in every case reports the action as unhandled, so the editor's default
        // Done handling still runs.
        return false;
    }
}
