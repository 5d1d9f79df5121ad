/*
 * Relays picture-info changes from the group layout to the top bar, which refreshes its area-set
 * text from the two values received.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class GridChangeListener implements MonitorGroupLayout.DisplayPictureInfoChangedListener {
        public final MonitorActivity activity;

        public GridChangeListener(final MonitorActivity activity) {
            this.activity = activity;
        }

        public void onPictureInfoChanged(int x, int y) {
            this.activity.topBar.updateAreaSetText(x, y);
        }
    }
