/*
 * Implements the group layout's WarmMessageChangedListener for the monitor activity, holding the
 * activity passed at construction as a final field.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class MonitorLayoutListener6 implements MonitorGroupLayout.WarmMessageChangedListener {
        public final MonitorActivity activity;

        public MonitorLayoutListener6(MonitorActivity activity) {
            this.activity = activity;
        }
    }
