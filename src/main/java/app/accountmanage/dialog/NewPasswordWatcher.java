package app.accountmanage.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

/**
 * Clears both password hints on every edit of the new password, since the confirmation is checked
 * against it.
 */
public class NewPasswordWatcher implements TextWatcher {
    public final TextView newPasswordHint;
    public final TextView confirmHint;

    public NewPasswordWatcher(AccountManageActivity activity, TextView newPasswordHint, TextView confirmHint) {
        this.newPasswordHint = newPasswordHint;
        this.confirmHint = confirmHint;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        newPasswordHint.setText("");
        confirmHint.setText("");
    }
}
