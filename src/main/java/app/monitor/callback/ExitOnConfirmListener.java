/*
 * Confirms leaving the screen: it clears the activity's back-press dialog reference, closes the
 * dialog, then finishes the activity.
 */
package app.monitor.callback;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

    public class ExitOnConfirmListener implements DialogInterface.OnClickListener {
        public final MonitorActivity activity;

        public ExitOnConfirmListener(final MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int unused) {
            this.activity.backPressDialog = null;
            dialog.dismiss();
            // Finishing comes last, so the dialog is already closed when the activity starts to
            // tear down.
            this.activity.finish();
        }
    }
