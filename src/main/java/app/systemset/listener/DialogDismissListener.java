package app.systemset.listener;

import android.content.DialogInterface;

/**
 * Empties the host's dialog slot whenever the dialog is dismissed, whatever closed it.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PopupHost host;

    public DialogDismissListener(PopupHost host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        host.dialog = null;
    }
}
