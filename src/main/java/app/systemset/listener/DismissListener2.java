/*
 * Dialog button handler for CameraParamPage that closes the dialog, whatever button was pressed.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DismissListener2 implements DialogInterface.OnClickListener {

    public DismissListener2(CameraParamPage fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
