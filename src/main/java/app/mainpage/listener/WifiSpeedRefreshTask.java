/*
 * On each timer tick, posts to the UI thread a refresh of the top bar's subtitle with the current
 * Wi-Fi link speed and the app version name.
 */
package app.mainpage.listener;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.blankj.utilcode.util.AppUtils;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.util.TimerTask;

public class WifiSpeedRefreshTask extends TimerTask {
    public final MainActivity activity;

    public WifiSpeedRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A TimerTask runs on the timer's own thread, so the view update is handed to
        // runOnUiThread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only display mode 0 is updated, and other modes keep their subtitle; a 72 Mbps
                // link on version 2.1 shows "72 Mbps" above "2.1".
                if (WifiSpeedRefreshTask.this.activity.topBar.getDisplayMode() == 0) {
                    WifiManager wifiManager = (WifiManager)WifiSpeedRefreshTask.this.activity.getSystemService("wifi");
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    String subtitle = String.format("%d Mbps\n%s", wifiInfo.getLinkSpeed(), AppUtils.getAppVersionName());
                    WifiSpeedRefreshTask.this.activity.topBar.setSubTitleText(subtitle);
                }

            }
        });
    }
}
