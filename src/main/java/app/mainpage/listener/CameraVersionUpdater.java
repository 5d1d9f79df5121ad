/*
 * Runnable that, when the activity has a loading dialog, rewrites its tip text to name the machine
 * and the camera being updated, then logs the camera's program version.
 */
package app.mainpage.listener;

import android.util.Log;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class CameraVersionUpdater implements java.lang.Runnable {
    public final app.camera.model.Machine machine;
    public final MainActivity activity;
    public final app.camera.model.SmartMonitor camera;

    public CameraVersionUpdater(MainActivity activity_in, app.camera.model.Machine machine_in, app.camera.model.SmartMonitor camera_in) {
        this.activity = activity_in;
        this.machine = machine_in;
        this.camera = camera_in;
    }

    @Override
    public void run() {

        // Without a loading dialog nothing is shown or logged, so running this after the dialog is
        // gone has no effect.
        if (this.activity.loadingDialog != null) {

            // priority counts from zero, so adding 1 shows a camera with priority 0 as number 1.
            String message = this.activity.getString(
                    R.string.tv_message_updating_Machine_camera_AlertDialog,
                    this.machine.baseUrl,
                    camera.priority + 1
            );
            this.activity.loadingDialog.tipsView.setText(message);

            Log.i("监视器的版本:", camera.programVersion);
        }
    }
}
