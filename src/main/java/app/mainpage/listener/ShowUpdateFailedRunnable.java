/*
 * Shows a toast built from a string resource, filled with the machine's baseUrl and the monitor's
 * 1-based position.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.support.ToastUtil;

public class ShowUpdateFailedRunnable implements Runnable {
    public final MainActivity activity;
    public final Machine item;
    public final SmartMonitor info;

    public ShowUpdateFailedRunnable(MainActivity activity, Machine item, SmartMonitor info) {
        this.activity = activity;
        this.item = item;
        this.info = info;
    }

    @Override
    public void run() {
        // priority starts at 0, so the main camera (priority 0 in ParseDeviceEntryTask) is shown
        // as 1 and extraCameras index 0 as 2.
        String message = this.activity.getString(R.string.tv_message_camera_update_failed_info_ToastUtil, new Object[]{this.item.baseUrl, this.info.priority + 1});
        ToastUtil.show(this.activity, message);
    }
}
