/*
 * Runnable that shows, as a toast, the monitor-update-failure text formatted with the monitor's
 * machineId. The id is read when run is called, not at construction.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.SmartMonitor;
import app.support.ToastUtil;

public class MonitorUpdateNotifyTask implements Runnable {
    public final MainActivity activity;
    public final SmartMonitor camera;
    public MonitorUpdateNotifyTask(MainActivity a_, SmartMonitor g_) {
        activity = a_;
        camera = g_;
    }
    @Override
    public void run() {
        String msg = activity.getString(
                R.string.tv_message_Monitor_Update_failure_ToastUtil,
                camera.machineId);
        ToastUtil.showToast(activity, msg);
    }
}
