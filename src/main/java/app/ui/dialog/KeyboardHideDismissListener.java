/*
 * Cancels the authentication dialog. It hides the soft keyboard opened by whichever of the two
 * input fields has focus, then dismisses the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHideDismissListener implements View.OnClickListener{

    public final AuthenticationDialog dialog;

    public KeyboardHideDismissListener(AuthenticationDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both steps are skipped while the dialog's callback is unset.
        if (dialog.callback != null) {
            // 收起软键盘后关闭对话框
            InputMethodManager inputMethodManager = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before dismissal, while the focused field's window token is
            // still attached.
            if (inputMethodManager.isActive()) {
                if (dialog.accountInput.hasFocus()) {
                    inputMethodManager.hideSoftInputFromWindow(dialog.accountInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else if (dialog.passwordInput.hasFocus()) {
                    inputMethodManager.hideSoftInputFromWindow(dialog.passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            dialog.dismiss();
        }
    }
}
