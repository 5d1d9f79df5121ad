/*
 * Forwards a click to the owning LoginAccountDialog's listener as onCancel, and does nothing when
 * no listener is set.
 */
package app.ui.dialog;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final LoginAccountDialog parent;

    public ActionClickListener(LoginAccountDialog dialog)
    {
        this.parent = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if (this.parent.listener != null)
        {
            this.parent.listener.onCancel();
        }
    }

}
