/*
 * Implements the group layout's DisplayModeChangedListener for the monitor activity, holding the
 * activity passed at construction as a final field.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class MonitorLayoutListener2 implements MonitorGroupLayout.DisplayModeChangedListener {
        public final MonitorActivity activity;

        public MonitorLayoutListener2(final MonitorActivity activity) {
            this.activity = activity;
        }
    }
