/*
 * Button handler that dismisses the dialog it belongs to, whichever button was clicked.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class PromptCloseListener implements DialogInterface.OnClickListener {
    public PromptCloseListener(AdvanceFunctionFragment advanceFunctionFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
