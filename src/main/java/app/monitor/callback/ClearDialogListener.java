/*
 * Handles a dialog button by dropping the activity's reference to its back-press dialog and then
 * closing that dialog.
 */
package app.monitor.callback;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

    public class ClearDialogListener implements DialogInterface.OnClickListener {
        public final MonitorActivity activity;

        public ClearDialogListener(final MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int unused) {
            // The field is cleared first, so the activity sees no back-press dialog as soon as
            // this handler starts dismissing it.
            this.activity.backPressDialog = null;
            dialog.dismiss();
        }
    }
