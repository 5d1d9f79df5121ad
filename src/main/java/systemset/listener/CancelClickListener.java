/*
 * Dialog button handler that dismisses the dialog first and then calls saveSystemParams on the
 * activity, whatever button index i it receives.
 */
package systemset.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final SystemSetActivity activity;

    public CancelClickListener(SystemSetActivity systemSetActivity) {
        activity = systemSetActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.saveSystemParams();
    }
}
