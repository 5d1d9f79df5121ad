/*
 * Implements the group layout's TemplatePixelInfoChangedListener for the monitor activity, holding
 * the activity passed at construction as a final field.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class MonitorLayoutListener1 implements MonitorGroupLayout.TemplatePixelInfoChangedListener {
        public final MonitorActivity activity;

        public MonitorLayoutListener1(final MonitorActivity activity) {
            this.activity = activity;
        }
    }
