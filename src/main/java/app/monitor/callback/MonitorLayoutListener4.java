/*
 * Implements the group layout's ROIDrawStatusChangedListener for the monitor activity, holding the
 * activity passed at construction as a final field.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class MonitorLayoutListener4 implements MonitorGroupLayout.ROIDrawStatusChangedListener {
        public final MonitorActivity activity;

        public MonitorLayoutListener4(final MonitorActivity activity) {
            this.activity = activity;
        }
    }
