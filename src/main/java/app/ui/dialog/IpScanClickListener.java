/*
 * Starts a ping sweep of the Wi-Fi subnet from the ping tool dialog. A sweep already in progress
 * blocks a new one. Otherwise the click clears the old results, marks the tool as running and
 * shows its progress bar. It then checks that Wi-Fi is enabled, connected and has an address; each
 * failed check undoes the running state and shows a toast. Finally it builds one labelled row per
 * host and passes the rows to a PingAllTask on the application's executor.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import app.arrange.data.Summary;
import app.camera.model.ItemWrapper;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.support.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ping按钮点击
 */
public class IpScanClickListener implements View.OnClickListener {

    public final PingToolDialog ipScanPopup;

    public IpScanClickListener(PingToolDialog popup) {
        ipScanPopup = popup;
    }

    @Override
    public void onClick(View v) {
        PingToolDialog tool = ipScanPopup;
        // pingRunning guards against overlapping sweeps: a second click only shows a toast and
        // leaves the current results alone.
        if (tool.pingRunning) {
            Context context = tool.context;
            ToastUtil.showToast(context, context.getString(R.string.tv_message_PING_command_info_ToastUtil));
            return;
        }
        tool.pingResults.clear();
        tool.pingAdapter.notifyDataSetChanged();

        // The flag is raised before the Wi-Fi checks, so each failing check below must clear it
        // and hide the progress bar, or later clicks would stay blocked.
        tool.pingRunning = true;
        tool.progressBar.setVisibility(View.VISIBLE);

        PingToolDialog toolT = ipScanPopup;
        if (!NetworkUtils.getWifiEnabled()) {
            toolT.pingRunning = false;
            toolT.progressBar.setVisibility(View.GONE);
            Context context = toolT.context;
            ToastUtil.showToast(context, context.getString(R.string.tv_message_turn_on_WIFI_info_ToastUtil));
            return;
        }

        if (!NetworkUtils.isWifiConnected()) {
            toolT.pingRunning = false;
            toolT.progressBar.setVisibility(View.GONE);
            Context context = toolT.context;
            ToastUtil.showToast(context, context.getString(R.string.tv_message_connect_WIFI_info_ToastUtil));
            return;
        }

        String wifiAddress = NetworkUtils.getIpAddressByWifi();
        if (wifiAddress == null || wifiAddress.length() == 0 || "0.0.0.0".equals(wifiAddress)) {
            toolT.pingRunning = false;
            toolT.progressBar.setVisibility(View.GONE);
            Context context = toolT.context;
            ToastUtil.showToast(context, context.getString(R.string.tv_message_Unable_get_local_WIFI_info_ToastUtil));
            return;
        }

        // Each known host address gets a label: SmartMonitor hosts get 相机 and MessageClient hosts
        // get IO板. Other item types are left out, and a later item with the same host overwrites
        // an earlier label.
        Map<String, String> hostWithMachineNameMap = new HashMap<>();
        Collection<ItemWrapper> values = toolT.hostMap.values();
        String nameT = null;
        for (ItemWrapper itemT : values) {
            Object objectT = itemT.target;
            if (objectT instanceof SmartMonitor) {
                nameT = "相机";
                hostWithMachineNameMap.put(((SmartMonitor) objectT).serverHost, nameT);
            } else if (objectT instanceof MessageClient) {
                nameT = "IO板";
                hostWithMachineNameMap.put(((MessageClient) objectT).host, nameT);
            }
        }

        List<Summary> summaries = new ArrayList<>();
        for (int i = 1; i < 255; i++) {
            String hostT = wifiAddress.substring(0, wifiAddress.lastIndexOf('.') + 1);
            hostT += Integer.toString(i);
            Summary summaryT = new Summary();
            summaryT.title = hostT;
            if (hostT.equals(wifiAddress)) {
                summaryT.content = "本机";
            } else if (hostWithMachineNameMap.containsKey(hostT)) {
                summaryT.content = hostWithMachineNameMap.get(hostT);
            } else {
                summaryT.content = "-";
            }
            // Each row starts with a count of zero before the task runs.
            summaryT.count = 0;
            summaries.add(summaryT);
        }

        // The rows are handed to PingAllTask together with the dialog, and the task runs on the
        // application's executor rather than the click's thread.
        final PingAllTask task = new PingAllTask(toolT, summaries);
        MyApplication.instance.executor.execute(task);

    }
}
