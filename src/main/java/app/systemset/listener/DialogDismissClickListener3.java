/*
 * Closes the clicked dialog, whatever button was pressed, and then asks the camera parameter page
 * to load its camera parameters again.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DialogDismissClickListener3 implements DialogInterface.OnClickListener {
    public final CameraParamPage owner;

    public DialogDismissClickListener3(CameraParamPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.loadCameraParams();
    }
}
