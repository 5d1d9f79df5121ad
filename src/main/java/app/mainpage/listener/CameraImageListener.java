/*
 * On each frame from the SmartMonitor, stores the bitmap as the preview of the Machine held in the
 * monitor's frameListener field. It then reselects that machine in the left bar.
 */
package app.mainpage.listener;

import android.graphics.Bitmap;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;

public class CameraImageListener implements SmartMonitor.FrameListener {
    public final MainActivity activity;
    public final SmartMonitor camera;
    public CameraImageListener(MainActivity a_, SmartMonitor g_) {
        activity = a_;
        camera = g_;
    }

    @Override
    public void onFrame(Bitmap bitmap_) {
        Machine machine = camera.frameListener;
        machine.preview = bitmap_;
        activity.leftBar.selectMachine(machine);
    }
}
