/*
 * Dialog button handler that first dismisses the dialog and then finishes the held activity, so a
 * single press closes both the dialog and the screen.
 */
package app.operationrecord.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final OperationRecordActivity activity;
    public ExitDialogListener(OperationRecordActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
