/*
 * When the watched password field loses focus while empty, shows the enter-new-password hint.
 * Gaining focus, or leaving with text, changes nothing, so a hint already shown stays until other
 * code replaces it. The activity argument is not stored.
 */
package app.mainpage.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class PasswordHintFocusListener implements View.OnFocusChangeListener {
    public final EditText passwordEdit;
    public final TextView passwordHint;
    public PasswordHintFocusListener(MainActivity d_,
                              EditText d0_, TextView d1_) {
        passwordEdit = d0_;
        passwordHint = d1_;
    }
    @Override
    public void onFocusChange(View view, boolean getFocus) {
        if (!getFocus) {
            String new_password = passwordEdit.getText().toString();
            if (new_password.length() == 0) {
                passwordHint.setText(R.string.tv_password_hint_enter_new_password_change_password_dialog);
            }
        }
    }
}
