/*
 * When the save error dialog is dismissed, clears activity.saveErrorDialog so the field no longer
 * refers to the closed dialog.
 */
package systemset.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class SaveErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    public final SystemSetActivity activity;

    public SaveErrorDialogDismissListener(SystemSetActivity systemSetActivity) {
        activity = systemSetActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.saveErrorDialog = null;
    }
}
