package app.accountmanage.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

/**
 * Clears the confirmation hint on every edit of the confirmation field.
 */
public class ConfirmPasswordWatcher implements TextWatcher {
    public final TextView confirmHint;

    public ConfirmPasswordWatcher(AccountManageActivity activity, TextView confirmHint) {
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
        confirmHint.setText("");
    }
}
