/*
 * Click handler that dismisses its dialog for any button; the which argument is not looked at.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class EmptyDialogDismissListener implements DialogInterface.OnClickListener {

    public EmptyDialogDismissListener(SystemFunctionFragment systemFunctionFragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
