/*
 * Checks the password pair when a field loses focus and writes the result into a single hint view;
 * gaining focus does nothing.
 */
package app.accountmanage.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    public final EditText passwordInput;
    public final TextView passwordHint;
    public final EditText confirmInput;

    public ConfirmPasswordFocusListener(AccountManageActivity activity, EditText passwordInput, TextView passwordHint, EditText confirmInput) {
        this.passwordInput = passwordInput;
        this.passwordHint = passwordHint;
        this.confirmInput = confirmInput;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the blur runs checks. An empty first password wins over a mismatch: it shows the
        // enter-password prompt and skips the comparison.
        if (!hasFocus) {
            String password = passwordInput.getText().toString();
            if (password.length() == 0) {
                passwordHint.setText(R.string.tv_password_hint_enter_confirm_password_change_password_dialog);
                return;
            }
            // Exact, case-sensitive comparison with the confirm field, e.g. "abc" against "abC"
            // sets the error hint, while a match leaves the hint text as it was.
            if (!password.equals(confirmInput.getText().toString())) {
                passwordHint.setText(R.string.tv_password_hint_enter_confirm_password_error_change_password_dialog);
            }
        }
    }
}
