/*
 * Clears the activity's back-press dialog reference whenever a dialog this listener is attached to
 * is dismissed, including dismissals that run no button handler.
 */
package app.monitor.callback;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

    public class DismissListener implements DialogInterface.OnDismissListener {
        public final MonitorActivity activity;

        public DismissListener(final MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            this.activity.backPressDialog = null;
        }
    }
