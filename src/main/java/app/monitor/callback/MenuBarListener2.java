/*
 * Ties the menu bar's double-click button callback type to the monitor activity, keeping the
 * activity it is built with as a final field.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

    public class MenuBarListener2 implements MonitorPageMenuBar.OnButtonDoubleClickListener {
        public final MonitorActivity activity;

        public MenuBarListener2(final MonitorActivity activity) {
            this.activity = activity;
        }
    }
