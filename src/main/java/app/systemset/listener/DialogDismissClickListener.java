/*
 * Click handler that dismisses its dialog whatever button was pressed, ignoring the which
 * argument.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public DialogDismissClickListener(AdvancedSettingsFragment presenter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
