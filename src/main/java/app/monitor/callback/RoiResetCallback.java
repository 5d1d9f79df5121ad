/*
 * On logout, backs out of ROI editing: when a draw type is active it restarts the current
 * playback, then, when one monitor view is maximized in display mode 0, it clears that view's
 * selected ROI.
 */
package app.monitor.callback;

import app.monitor.layout.MonitorView;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

    public class RoiResetCallback implements MyApplication.LogoutListener {
        public final MonitorActivity activity;

        public RoiResetCallback(final MonitorActivity callback) {
            this.activity = callback;
        }

        @Override
        public void onLogout() {
            // A draw type of -1 means no drawing is in progress, so playback is left alone.
            if (activity.groupLayout.getCurrentDrawROIType() != -1) {
                activity.groupLayout.startCurrentPlayback();
            }
            int index = this.activity.groupLayout.showMaxIndex;
            // A showMaxIndex of -1 means no view is maximized; any other value is used directly as
            // an index into monitorViews.
            if (index != -1 && this.activity.groupLayout.displayMode == 0) {
                MonitorView monitor = this.activity.groupLayout.monitorViews[index];
                if (monitor.getSelectROIItem() != null) {
                    monitor.setSelectROIItem(null);
                }
            }
        }
    }
