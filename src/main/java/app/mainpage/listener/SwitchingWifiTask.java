/*
 * Sets the loading dialog's tip to the switching-WiFi message for one SSID, and does nothing when
 * no loading dialog is open.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class SwitchingWifiTask implements Runnable {
    public final MainActivity activity;
    public final String wifiSsid;
    public SwitchingWifiTask(MainActivity a_, String s_) {
        activity = a_;
        wifiSsid = s_;
    }
    @Override
    public void run() {
        if (activity.loadingDialog == null) return;
        String msg = activity.getString(
                R.string.tv_message_Switching_WIFI_AlertDialog,
                wifiSsid.replace("\"", ""));
        activity.loadingDialog.tipsView.setText(msg);
    }
}
