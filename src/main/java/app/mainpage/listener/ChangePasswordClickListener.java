/*
 * Validates the change-password dialog and saves the new password. The checks run in a fixed
 * order: original entered, original matches the account's stored password, new entered,
 * confirmation entered, confirmation matches. The first failure writes a message into the matching
 * hint view and returns with the dialog still open. On success the account is updated through
 * userDatabase, the dialog is dismissed and cleared, and a toast is shown.
 */
package app.mainpage.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.UserAccount;
import app.support.ToastUtil;

/**
 * 修改用户密码弹框->确定 按钮监听器
 */
public class ChangePasswordClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final TextView oldPasswordHint;
    public final TextView newPasswordHint;
    public final TextView confirmPasswordHint;
    public final EditText oldPasswordField;
    public final EditText newPasswordField;
    public final EditText confirmPasswordField;
    /**
     * Account whose password is checked and replaced; its password field is changed in place.
     */
    public final UserAccount machine;

    public ChangePasswordClickListener(
            MainActivity activity, UserAccount machine,
            EditText oldPasswordField, TextView oldPasswordHint,
            EditText newPasswordField, EditText confirmPasswordField,
            TextView newPasswordHint, TextView confirmPasswordHint) {
            this.activity = activity;
            this.machine = machine;
            this.oldPasswordField = oldPasswordField;
            this.oldPasswordHint = oldPasswordHint;
            this.newPasswordField = newPasswordField;
            this.confirmPasswordField = confirmPasswordField;
            this.newPasswordHint = newPasswordHint;
            this.confirmPasswordHint = confirmPasswordHint;
    }

    @Override
    public void onClick(View v) {
        //首先隐藏输入法
        MainActivity.hideKeyboard(activity, activity.updateDialog);

        //验证合法性
        String oldPassword = machine.password;
        // The entered original is compared with plain equals against the in-memory password, so
        // any difference in case or spacing fails.
        String origin = oldPasswordField.getText().toString();
        if (origin.length() == 0) {
            oldPasswordHint.setText(R.string.tv_password_hint_enter_origin_password_change_password_dialog);
            return;
        } else if (!origin.equals(oldPassword)) {
            oldPasswordHint.setText(R.string.tv_password_hint_origin_password_error_change_password_dialog);
            return;
        }
        String newPassword = newPasswordField.getText().toString();
        String confirm = confirmPasswordField.getText().toString();
        if (newPassword.length() == 0) {
            newPasswordHint.setText(R.string.tv_password_hint_enter_new_password_change_password_dialog);
            return;
        } else if (confirm.length() == 0) {
            confirmPasswordHint.setText(R.string.tv_password_hint_enter_confirm_password_change_password_dialog);
            return;
        } else if (!confirm.equals(newPassword)) {
            confirmPasswordHint.setText(R.string.tv_password_hint_enter_confirm_password_error_change_password_dialog);
            return;
        }
        
        // The new password is written to the account before the update so the database call
        // receives it; the previous value stays in oldPassword for rollback.
        machine.password = newPassword;
        long result = activity.userDatabase.update(machine);
        
        // A positive result from update counts as success. Zero or negative puts the in-memory
        // password back to the value that passed the original-password check and shows an error in
        // the confirmation hint.
        if (result > 0L) {
            //隐藏弹框
            activity.updateDialog.dismiss();
            activity.updateDialog = null;
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Password_changed_successfully_info_ToastUtil));
        } else {
            machine.password = oldPassword;
            confirmPasswordHint.setText(R.string.tv_password_hint_change_password_error_change_password_dialog);
        }
    }

}
