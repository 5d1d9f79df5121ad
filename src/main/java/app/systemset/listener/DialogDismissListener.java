/*
 * Dismiss handler that sets the host fragment's promptDialog field to null whenever the dialog it
 * is attached to closes.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AdvanceFunctionFragment host;

    public DialogDismissListener(AdvanceFunctionFragment host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        host.promptDialog = null;
    }
}
