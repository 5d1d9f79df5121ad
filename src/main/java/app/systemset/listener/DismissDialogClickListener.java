/*
 * Closes the dialog on any button press; the fragment passed to the constructor is not kept.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public DismissDialogClickListener(AdvanceFunctionFragment owner) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
