/*
 * Asks the group layout's static helper to refresh its drawn regions of interest, reading the
 * activity's layout when the task runs, not when it is built.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class RefreshTask1 implements Runnable {
        public final MonitorActivity activity;

        public RefreshTask1(final MonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            MonitorGroupLayout.refreshDrawRoi(this.activity.groupLayout);
        }
    }
