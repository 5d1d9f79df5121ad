/*
 * Dialog button handler for AdvanceFunctionFragment that closes the dialog, whatever button was
 * pressed.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DismissListener3 implements DialogInterface.OnClickListener {

    public DismissListener3(AdvanceFunctionFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
