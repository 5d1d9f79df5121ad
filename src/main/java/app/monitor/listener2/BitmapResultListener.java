/*
 * Frame callback that stores each bitmap it receives as the preview of the main monitor's frame
 * listener, replacing the previous one.
 */
package app.monitor.listener2;

import android.graphics.Bitmap;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

/**
 *  获取Bitmap后回调
 */
public class BitmapResultListener implements SmartMonitor.FrameListener {

    public final MonitorGroupLayout layout;

    public BitmapResultListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        layout.mainMonitor.frameListener.preview = bitmap;
    }
}
