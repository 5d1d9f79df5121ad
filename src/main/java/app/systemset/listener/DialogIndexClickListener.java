/*
 * Closes the dialog on any button and runs the page's one-touch exposure for the index fixed at
 * construction, ignoring which button was pressed.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DialogIndexClickListener implements DialogInterface.OnClickListener {
    public final CameraParamPage page;
    public final int index;

    public DialogIndexClickListener(CameraParamPage page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.runOneTouchExposure(index);
    }
}
