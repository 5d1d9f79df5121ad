/*
 * Implements the group layout's NGResultListener for the monitor activity, holding the activity
 * passed at construction as a final field.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class MonitorLayoutListener5 implements MonitorGroupLayout.NGResultListener {
        public final MonitorActivity activity;

        public MonitorLayoutListener5(final MonitorActivity activity) {
            this.activity = activity;
        }
    }
