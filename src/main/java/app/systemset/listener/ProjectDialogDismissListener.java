/*
 * Clears owner.promptDialog when the dialog closes, so the fragment no longer holds a reference to
 * a dismissed prompt.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class ProjectDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AdvanceFunctionFragment owner;

    public ProjectDialogDismissListener(AdvanceFunctionFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.promptDialog = null;
    }
}
