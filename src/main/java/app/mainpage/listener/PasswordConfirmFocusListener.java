/*
 * Checks the password fields whenever the watched view loses focus. An empty password sets a hint
 * asking for input. A confirm value that differs sets an error hint. When both match and are
 * non-empty the hint text is left as it was, not reset.
 */
package app.mainpage.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class PasswordConfirmFocusListener implements View.OnFocusChangeListener {
    public final TextView hintView;
    public final EditText passwordField;
    public final EditText confirmField;

    public PasswordConfirmFocusListener(MainActivity mainActivity, EditText passwordInput, TextView hintTextView, EditText confirmInput) {
        this.passwordField = passwordInput;
        this.hintView = hintTextView;
        this.confirmField = confirmInput;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing; the check runs only on focus loss.
        if (!hasFocus) {
            String password = this.passwordField.getText().toString();
            if (password.length() == 0) {
                this.hintView.setText(R.string.tv_password_hint_enter_confirm_password_change_password_dialog);
            } else if (!this.confirmField.getText().toString().equals(password)) {
                this.hintView.setText(R.string.tv_password_hint_enter_confirm_password_error_change_password_dialog);
            }
        }
    }

}
