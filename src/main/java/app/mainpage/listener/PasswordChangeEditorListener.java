/*
 * On the Done keyboard action, validates the change-password dialog and saves the new password
 * through the user database. Checks run in a fixed order, and the first failure writes its message
 * into the matching hint view and stops. On success the update dialog is dismissed and cleared and
 * a toast is shown. On a failed write the in-memory password is restored.
 */
package app.mainpage.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.UserAccount;
import app.support.ToastUtil;

public class PasswordChangeEditorListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;
    public final EditText confirmPasswordEdit;
    public final UserAccount passwordInfo;
    public final EditText oldPasswordEdit;
    public final TextView oldPasswordHint;
    public final EditText newPasswordEdit;
    public final TextView newPasswordHint;
    public final TextView confirmPasswordHint;
    public PasswordChangeEditorListener(MainActivity a_, EditText d0_, UserAccount n1_, EditText d2_, TextView d3_, EditText d4_, TextView d5_, TextView d6_) {
        activity = a_;
        confirmPasswordEdit = d0_;
        passwordInfo = n1_;
        oldPasswordEdit = d2_;
        oldPasswordHint = d3_;
        newPasswordEdit = d4_;
        newPasswordHint = d5_;
        confirmPasswordHint = d6_;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other editor action skips all checks and reaches the final return false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager in_mgr =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before validation, so it is gone whether or not the checks
            // pass.
            in_mgr.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            String origin_password = passwordInfo.password;
            String old_password = oldPasswordEdit.getText().toString();
            // Order of checks: old empty, old mismatch, new empty, confirm empty, confirm
            // mismatch. With everything blank, only the old-password hint is set.
            if (old_password.length() == 0) {
                oldPasswordHint.setText(R.string.tv_password_hint_enter_origin_password_change_password_dialog);
                return false;
            }
            // An exact String.equals against the password held on the UserAccount, so case and
            // spaces count.
            if (!old_password.equals(origin_password)) {
                oldPasswordHint.setText(R.string.tv_password_hint_origin_password_error_change_password_dialog);
                return false;
            }
            String new_password = newPasswordEdit.getText().toString();
            String confirm_password = confirmPasswordEdit.getText().toString();
            if (new_password.length() == 0) {
                newPasswordHint.setText(R.string.tv_password_hint_enter_new_password_change_password_dialog);
                return false;
            }
            if (confirm_password.length() == 0) {
                confirmPasswordHint.setText(R.string.tv_password_hint_enter_confirm_password_change_password_dialog);
                return false;
            }
            // For example, new "abc1" with confirm "abc2" fails here and leaves the account
            // untouched.
            if (!confirm_password.equals(new_password)) {
                confirmPasswordHint.setText(R.string.tv_password_hint_enter_confirm_password_error_change_password_dialog);
                return false;
            }
            // The old value is saved because the account object is changed in place before the
            // write. If update returns 0 or less, the value is put back so the object in memory
            // keeps its old password.
            String password_ = passwordInfo.password;
            UserAccount user_ = passwordInfo;
            user_.password = new_password;
            long result_ = activity.userDatabase.update(user_);
            // Any positive result from update counts as success.
            if (result_ > 0L) {
                activity.updateDialog.dismiss();
                // Clearing the field after dismiss lets other code see that no update dialog is
                // open.
                activity.updateDialog = null;
                String out_message =
                        activity.getString(R.string.tv_message_Password_changed_successfully_info_ToastUtil);
                ToastUtil.showToast(activity, out_message);
            } else {
                passwordInfo.password = password_;
                confirmPasswordHint.setText(R.string.tv_password_hint_change_password_error_change_password_dialog);
            }
        }
        // Every path returns false, so the event is never reported as consumed and the default
        // Done handling still runs.
        return false;
    }
}
