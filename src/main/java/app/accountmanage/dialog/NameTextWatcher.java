package app.accountmanage.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

/**
 * Clears the name hint on every edit of the name field.
 */
public class NameTextWatcher implements TextWatcher {
    public final TextView nameHint;

    public NameTextWatcher(AccountManageActivity activity, TextView nameHint) {
        this.nameHint = nameHint;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        nameHint.setText("");
    }
}
