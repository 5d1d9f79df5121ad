/*
 * When the loading dialog is dismissed, by a button or otherwise, clears activity.loadingDialog so
 * the field no longer refers to the closed dialog.
 */
package systemset.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class LoadingDialogDismissListener implements DialogInterface.OnDismissListener {
    public final SystemSetActivity activity;

    public LoadingDialogDismissListener(SystemSetActivity systemSetActivity) {
        activity = systemSetActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.loadingDialog = null;
    }
}
