/*
 * Mirrors status changes from a message client into that same client's statusCode field, writing
 * only when the new value differs from the stored one.
 */
package app.monitor.callback;

import app.camera.model.MessageClient;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

    public class ZoomListener implements MessageClient.StatusListener {
        public final MonitorActivity activity;
        public final MessageClient listener;

        public ZoomListener(final MonitorActivity activity, final MessageClient listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onStatusChanged(int newStatus) {
            if (this.listener.statusCode != newStatus) {
                this.listener.statusCode = newStatus;
            }
        }
    }
