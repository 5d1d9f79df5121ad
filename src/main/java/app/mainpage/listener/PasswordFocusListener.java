package app.mainpage.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.UserAccount;

/**
 * The type Password focus listener.
 */
public class PasswordFocusListener implements View.OnFocusChangeListener {
    private final EditText passwordInput;
    private final TextView hintView;
    private final UserAccount expectedAccount;

    /**
     * Instantiates a new Password focus listener.
     *
     * @param activity the activity
     * @param passwordInput the password input
     * @param hintView the hint view
     * @param expectedAccount the expected account
     */
    public PasswordFocusListener(MainActivity activity, EditText passwordInput, TextView hintView, UserAccount expectedAccount) {
        this.passwordInput = passwordInput;
        this.hintView = hintView;
        this.expectedAccount = expectedAccount;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String password = this.passwordInput.getText().toString();

            if (password.length() == 0) {
                this.hintView.setText(R.string.tv_password_hint_enter_origin_password_change_password_dialog);
            } else if (!password.equals(this.expectedAccount.password)) {
                this.hintView.setText(R.string.tv_password_hint_origin_password_error_change_password_dialog);
            }
        }
    }
}
