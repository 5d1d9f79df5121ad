/*
 * On losing focus with an empty password field, writes the enter-new-password prompt into the hint
 * view. Any non-empty text, including a single space, and any focus gain leave the hint text as it
 * was.
 */
package app.accountmanage.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class PasswordFocusHintListener implements View.OnFocusChangeListener {
    public final EditText passwordInput;
    public final TextView passwordHint;

    public PasswordFocusHintListener(AccountManageActivity activity, EditText passwordInput, TextView passwordHint) {
        this.passwordInput = passwordInput;
        this.passwordHint = passwordHint;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && passwordInput.getText().toString().length() == 0) {
            passwordHint.setText(R.string.tv_password_hint_enter_new_password_change_password_dialog);
        }
    }
}
