/*
 * Puts a "switching Wi-Fi" tip naming the given SSID into the activity's loading dialog when run,
 * and does nothing if that dialog is null.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class WifiSwitchNotifier implements Runnable {
    public final String ssid;
    public final MainActivity activity;

    public WifiSwitchNotifier(MainActivity activity, String ssid) {
        this.activity = activity;
        this.ssid = ssid;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null) {
            String logInfo = activity.getString(
                    R.string.tv_message_Switching_WIFI_AlertDialog, ssid.replace("\"", "")
            );
            activity.loadingDialog.tipsView.setText(logInfo);
        }
    }
}
