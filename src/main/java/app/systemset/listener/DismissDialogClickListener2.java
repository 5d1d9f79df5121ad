/*
 * Closes the dialog on any button click. The constructor ignores its page argument and keeps no
 * state.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DismissDialogClickListener2 implements DialogInterface.OnClickListener{

    public DismissDialogClickListener2(CameraParamPage fragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
