/*
 * Reacts to the login dialog's account-type radio buttons. Choosing admin saves what was typed and
 * locks the account field to "admin". Choosing operator restores that saved text, unlocks the
 * field and re-enables the account list button.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.RadioGroup;

import com.melratro.moldmonitor.R;

public class AccountTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final LoginAccountDialog dialog;

    public AccountTypeCheckListener(LoginAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // 清空提示与密码输入
        dialog.passwordHintView.setText("");
        // Hint and password are cleared on every change, including for ids that match neither
        // branch below.
        dialog.passwordInput.setText("");

        if (id == R.id.rb_account_admin) {
            dialog.accountMode = 0;

            // 记录之前输入的账号
            dialog.selectedAccount = dialog.accountInput.getText().toString();

            dialog.accountInput.setText("admin");
            // Without focus the fixed name can't be edited, and taps reach the click listener set
            // next instead.
            dialog.accountInput.setFocusable(false);
            dialog.accountInput.setFocusableInTouchMode(false);
            dialog.accountInput.setOnClickListener(new AdminAccountClickListener(dialog));

            dialog.triangleView.setVisibility(View.GONE);
            dialog.accountListButton.setClickable(false);
        } else if (id == R.id.rb_account_operator) {
            // 切换到操作者
            dialog.accountMode = 1;
            dialog.accountInput.setText(dialog.selectedAccount);
            dialog.accountInput.setFocusable(true);
            dialog.accountInput.setFocusableInTouchMode(true);
            // Dropping the admin click listener lets taps simply edit the text again.
            dialog.accountInput.setOnClickListener(null);

            // 显示可点击
            dialog.triangleView.setVisibility(View.VISIBLE);
            dialog.accountListButton.setClickable(true);
        }
    }
}
