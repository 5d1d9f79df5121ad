/*
 * Dismiss handler that sets the camera page's restoreDialog field to null once that dialog closes.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DialogClearListener implements DialogInterface.OnDismissListener {
    public final CameraParamPage page;
    public DialogClearListener(CameraParamPage page) {
        this.page = page;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        page.restoreDialog = null;
    }
}
