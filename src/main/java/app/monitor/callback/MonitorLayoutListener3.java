/*
 * Implements the group layout's MachineStateChangedListener for the monitor activity, holding the
 * activity passed at construction as a final field.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class MonitorLayoutListener3 implements MonitorGroupLayout.MachineStateChangedListener {
        public final MonitorActivity activity;

        public MonitorLayoutListener3(final MonitorActivity activity) {
            this.activity = activity;
        }
    }
