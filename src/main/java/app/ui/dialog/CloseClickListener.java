/*
 * Closes the machine-name dialog through the presenter held by its listener, which must be a
 * ListenerOwner, and sets the dialog's keyboardShown flag to true just before dismissing.
 */
package app.ui.dialog;

import android.view.View;

import app.systemset.listener.ListenerOwner;

public class CloseClickListener implements View.OnClickListener {

    public final AlterMachineNameDialog dialog;

    public CloseClickListener(AlterMachineNameDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if (this.dialog.listener != null)
        {
            ListenerOwner handlerClass = (ListenerOwner) this.dialog.listener;
            handlerClass.presenter.alterMachineNameDialog.keyboardShown = true;
            handlerClass.presenter.alterMachineNameDialog.dismiss();
        }
    }

}
