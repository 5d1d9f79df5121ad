/*
 * Ties the menu bar's single-click button callback type to the monitor activity, keeping the
 * activity as a final field.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

    public class MenuBarListener1 implements MonitorPageMenuBar.OnButtonClickListener {
        public final MonitorActivity activity;

        public MenuBarListener1(final MonitorActivity activity) {
            this.activity = activity;
        }
    }
