/*
 * When the save confirmation dialog is dismissed, clears activity.saveConfirmDialog so the
 * activity no longer holds the closed dialog.
 */
package systemset.listener;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class SaveConfirmDialogDismissListener implements DialogInterface.OnDismissListener {
    public final SystemSetActivity activity;

    public SaveConfirmDialogDismissListener(SystemSetActivity systemSetActivity) {
        activity = systemSetActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.saveConfirmDialog = null;
    }
}
