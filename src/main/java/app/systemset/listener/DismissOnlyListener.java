/*
 * Dialog click handler that only dismisses the dialog; the page given to the constructor is not
 * kept.
 */
package app.systemset.listener;

import android.content.DialogInterface;

public class DismissOnlyListener implements DialogInterface.OnClickListener {
    public DismissOnlyListener(CameraParamPage owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
