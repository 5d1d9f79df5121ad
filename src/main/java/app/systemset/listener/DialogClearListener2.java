/*
 * Clears the camera parameter page's loading dialog reference when that dialog is dismissed, so
 * the page no longer holds a closed dialog.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DialogClearListener2 implements DialogInterface.OnDismissListener {
    public final CameraParamPage owner;

    public DialogClearListener2(CameraParamPage owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.loadingDialog = null;
    }
}
