/*
 * On confirmation, sends each listed SmartMonitor either a reboot or a system restart, chosen by
 * its program version, and then waits for the machine to reconnect.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.util.CameraUtils;

import java.util.List;

public class VersionCheckCallback implements MainActivity.ConfirmCallback {
    public final MainActivity activity;
    public final List<SmartMonitor> items;
    public final Machine item;

    public VersionCheckCallback(MainActivity mainActivity, List<SmartMonitor> list, Machine machine) {
        this.activity = mainActivity;
        this.items = list;
        this.item = machine;
    }

    @Override // com.melratro.mouldmonitor.mainpage.activity.MainActivity.ConfirmCallback
    public void onConfirm() {
        for (SmartMonitor info : this.items) {
            // A failure on one monitor is logged, and the loop moves on to the next.
            try {
                String version = info.programVersion;
                // A null version or the fixed unknown-version marker takes the restartSystem path.
                if (version != null && !version.equals("程序版本未知")) {
                    if (MainActivity.compareVersion(this.activity, info.programVersion, "V1.0.5.10") >= 0) {
                        MainActivity.rebootDevice(this.activity, info.serverHost);
                    } else {
                        MainActivity.restartSystem(this.activity, info.serverHost);
                    }
                } else {
                    MainActivity.restartSystem(this.activity, info.serverHost);
                }
            } catch (Exception e) {
                CameraUtils.logException(this.activity, e, "MainActivity");
            }
        }
        // An empty list sends no commands and skips the wait.
        if (!this.items.isEmpty()) {
            MainActivity.waitForReconnect(this.activity, this.item);
        }
    }
}
