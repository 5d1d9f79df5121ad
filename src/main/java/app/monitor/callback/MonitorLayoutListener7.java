/*
 * Implements the group layout's SystemParamsUpdatedListener for the monitor activity, holding the
 * activity passed at construction as a final field.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class MonitorLayoutListener7 implements MonitorGroupLayout.SystemParamsUpdatedListener {
        public final MonitorActivity activity;

        public MonitorLayoutListener7(MonitorActivity activity) {
            this.activity = activity;
        }
    }
