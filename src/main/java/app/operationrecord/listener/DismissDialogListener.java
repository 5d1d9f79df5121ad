/*
 * Dialog button handler that closes its dialog whatever button was pressed; the activity argument
 * is accepted but not stored.
 */
package app.operationrecord.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(OperationRecordActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
