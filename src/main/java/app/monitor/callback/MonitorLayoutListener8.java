/*
 * Implements the group layout's MainRunStateListener for the monitor activity, holding the
 * activity passed at construction as a final field.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class MonitorLayoutListener8 implements MonitorGroupLayout.MainRunStateListener {
        public final MonitorActivity activity;

        public MonitorLayoutListener8(MonitorActivity activity) {
            this.activity = activity;
        }
    }
