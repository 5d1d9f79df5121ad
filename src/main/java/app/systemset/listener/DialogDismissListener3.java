/*
 * When a dialog is dismissed, clears the progressDialog reference on the fragment wrapped by the
 * ListenerOwner, so no stale dialog is kept.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DialogDismissListener3  implements DialogInterface.OnDismissListener {
    public final ListenerOwner presenter;

    public DialogDismissListener3(ListenerOwner presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.presenter.progressDialog = null;
    }
}
