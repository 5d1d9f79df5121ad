/*
 * When a dialog is dismissed, sets the system function page's presenter field to null, so the page
 * drops its reference to it.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class LoadingDialogDismissListener implements DialogInterface.OnDismissListener {
    public final SystemFunctionFragment page;

    public LoadingDialogDismissListener(SystemFunctionFragment systemFunctionFragment) {
        this.page = systemFunctionFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        page.presenter = null;
    }
}
