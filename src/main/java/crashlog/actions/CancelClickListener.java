/*
 * Cancel button of the crash-log upload confirmation: it only dismisses the dialog, and the
 * activity passed in is not kept.
 */
package crashlog.actions;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.crashlogpage.activity.CrashLogActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(CrashLogActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
