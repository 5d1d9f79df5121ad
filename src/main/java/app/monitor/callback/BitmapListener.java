/*
 * Forwards each frame delivered for a camera session into that session's shared machine model, so
 * anything reading the machine's preview field sees the latest bitmap.
 */
package app.monitor.callback;

import android.graphics.Bitmap;

import app.camera.model.SmartMonitor;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

    public class BitmapListener implements SmartMonitor.FrameListener {
        public final MonitorActivity activity;
        public final SmartMonitor session;

        public BitmapListener(final MonitorActivity activity, final SmartMonitor session) {
            this.activity = activity;
            this.session = session;
        }

        @Override
        public void onFrame(Bitmap bitmap) {
            // The previous bitmap reference is simply replaced; this listener does not recycle or
            // copy it.
            this.session.frameListener.preview = bitmap;
        }
    }
