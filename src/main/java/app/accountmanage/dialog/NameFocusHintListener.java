/*
 * When the name field loses focus while empty, shows the enter-name prompt in its hint view;
 * gaining focus, or leaving with any text, even a space, leaves the hint unchanged.
 */
package app.accountmanage.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.accountmanagepage.activity.AccountManageActivity;

public class NameFocusHintListener implements View.OnFocusChangeListener {
    public final EditText nameInput;
    public final TextView nameHint;

    public NameFocusHintListener(AccountManageActivity activity, EditText nameInput, TextView nameHint) {
        this.nameInput = nameInput;
        this.nameHint = nameHint;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && nameInput.getText().toString().length() == 0) {
            nameHint.setText(R.string.tv_name_hint_enter_name_new_account_dialog);
        }
    }
}
