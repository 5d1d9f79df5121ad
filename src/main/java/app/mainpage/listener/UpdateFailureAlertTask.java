/*
 * Shows, as a toast, the update-failure message formatted with the monitor's machineId, which is
 * read when run executes.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.SmartMonitor;
import app.support.ToastUtil;

public class UpdateFailureAlertTask implements Runnable {
    public final MainActivity activity;
    public final SmartMonitor camera;
    public UpdateFailureAlertTask(MainActivity a_, SmartMonitor g_) {
        activity = a_;
        camera = g_;
    }
    @Override
    public void run() {
        String msg = activity.getString(
                R.string.tv_message_Update_failure_AlertDialog,
                camera.machineId);
        ToastUtil.showToast(activity, msg);
    }
}
