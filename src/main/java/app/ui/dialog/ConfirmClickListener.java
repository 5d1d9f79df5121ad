/*
 * Reads the account and password fields of the LoginAccountDialog and passes them with its account
 * mode to the listener, calling onConfirm and then onModify on every click.
 */
package app.ui.dialog;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final LoginAccountDialog parent;

    public ConfirmClickListener(LoginAccountDialog dialog)
    {
        this.parent = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if (this.parent.listener != null)
        {
            String account = this.parent.accountInput.getText().toString();
            String password = this.parent.passwordInput.getText().toString();
            this.parent.listener.onConfirm(this.parent.accountMode, account, password);
            this.parent.listener.onModify(this.parent.accountMode, account, password);
        }
    }

}
