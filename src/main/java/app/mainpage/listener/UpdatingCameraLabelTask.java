/*
 * Sets the loading dialog's tip to the updating-camera message for one monitor's machineId. It
 * returns without effect when loadingDialog is already null, so it can run after the dialog is
 * cleared.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.SmartMonitor;

public class UpdatingCameraLabelTask implements Runnable {
    public final MainActivity activity;
    public final SmartMonitor camera;
    public UpdatingCameraLabelTask(MainActivity a_, SmartMonitor g_) {
        activity = a_;
        camera = g_;
    }
    @Override
    public void run() {
        if (activity.loadingDialog == null) return;
        String message = activity.getString(
                R.string.tv_message_Updating_unorchestrated_camera_AlertDialog, camera.machineId);
        activity.loadingDialog.tipsView.setText(message);
    }
}
