/*
 * Dialog button handler that only dismisses the dialog it belongs to. The constructor accepts the
 * host fragment but does not store it.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class CancelDialogClickListener implements DialogInterface.OnClickListener {

    public CancelDialogClickListener(AdvanceFunctionFragment host) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
