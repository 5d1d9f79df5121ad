package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.MachineSession;
import app.support.ToastUtil;

/**
 * Shows the update failure text, formatted with the session's machine ID, as a toast.
 */
public class UpdateFailureAlertTask implements Runnable {
    public final MainActivity activity;
    public final MachineSession camera;
    public UpdateFailureAlertTask(MainActivity a_, MachineSession g_) {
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
