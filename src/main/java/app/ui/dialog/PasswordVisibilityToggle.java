/*
 * Toggles the authentication dialog's password between masked and plain text, using the eye icon's
 * selected state to record which one is shown.
 */
package app.ui.dialog;

import android.text.InputType;
import android.view.View;

public class PasswordVisibilityToggle implements View.OnClickListener {

    public final AuthenticationDialog dialog;

    public PasswordVisibilityToggle(AuthenticationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean isClick = dialog.showPasswordIcon.isSelected();
        dialog.showPasswordIcon.setSelected(!isClick);
        // Changing the input type can move the cursor, so its position is read first and restored
        // afterwards.
        int index = dialog.passwordInput.getSelectionStart();
        if (!isClick) {
            dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            dialog.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        dialog.passwordInput.setSelection(index);
    }
}
