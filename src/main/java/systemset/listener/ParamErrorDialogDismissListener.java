/*
 * On dismissal of the parameter error dialog, clears activity.paramErrorDialog so the activity
 * does not keep a reference to the closed dialog.
 */
package systemset.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class ParamErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    public final SystemSetActivity activity;

    public ParamErrorDialogDismissListener(SystemSetActivity systemSetActivity) {
        activity = systemSetActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.paramErrorDialog = null;
    }
}
