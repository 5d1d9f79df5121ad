/*
 * Clears the page's promptDialog field when a dialog is dismissed, so the field no longer refers
 * to the closed dialog.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final AdvanceFunctionFragment page;

    public DialogDismissListener2(AdvanceFunctionFragment advanceFunctionFragment) {
        this.page = advanceFunctionFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        page.promptDialog = null;
    }
}
