/*
 * Flips the login dialog's password field between visible and masked text, using the toggle view's
 * selected state as the visible flag.
 */
package app.ui.dialog;

import android.text.InputType;
import android.view.View;

/**
 * 密码显示/隐藏切换监听器
 */
public class PasswordToggleListener implements View.OnClickListener {
    public final LoginAccountDialog dialog;

    public PasswordToggleListener(LoginAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        boolean isSelected = dialog.showPasswordView.isSelected();
        dialog.showPasswordView.setSelected(!isSelected);

        // setInputType can move the cursor, so its position is saved first and restored after the
        // type change.
        int cursert = dialog.passwordInput.getSelectionStart();
        if (!isSelected) {
            dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        dialog.passwordInput.setSelection(cursert);
    }
}
