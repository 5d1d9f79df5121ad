/*
 * Walks through a firmware update one network at a time. For each machine it joins the Wi-Fi
 * network named by the machine's path and sends an update request to each of that machine's
 * cameras; for each standalone camera it joins the network named by its cameraId and sends the
 * request. Each target that cannot be joined, or whose request throws, is reported through a
 * posted UI runnable (or, when permissions are missing, a toast) and then skipped. After both
 * loops a loading dialog is shown and a one-minute timer polls the machines' states before
 * returning the page to normal mode.
 */
package app.mainpage.listener;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.util.CameraUtils;
import app.dialog.LoadingDialog;
import app.support.ToastUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 相机升级前置任务
 */
public class CameraUpdateTask implements Runnable {
    //主页实例
    private final MainActivity activity;
    //待升级机台
    private final List<Machine> devices;
    //密钥映射
    private final Map keyMap;
    //机台组密码
    private final String password;
    //待升级相机
    private final List<SmartMonitor> cameras;
    //升级包版本号
    private final String firmwareVersion;


    /**
     * Keeps the given lists and map by reference; devices is read again later by the timer
     * callbacks on the UI thread, after this run() has returned.
     */
    public CameraUpdateTask(MainActivity activity,
                            List<Machine> devices,
                            Map keyMap,
                            String password,
                            List<SmartMonitor> cameras,
                            String firmwareVersion) {
        this.activity = activity;
        this.devices = devices;
        this.keyMap = keyMap;
        this.password = password;
        this.cameras = cameras;
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * 升级所有机台及内部所有相机
     */
    @Override
    public void run() {
        //依次升级机台
        for (Machine device : devices) {
            // A machine's path is used as its SSID and compared by exact equality with getSSID()
            // and the saved WifiConfiguration.SSID, so it must be in the same form those return.
            String ssid = device.path;
            activity.runOnUiThread(new WifiSwitchNotifier(activity, ssid));
            WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            //未连接机台WiFi时先切换网络
            if (!wifiManager.getConnectionInfo().getSSID().equals(ssid)) {
                // If any of the three permissions is missing, the machine is skipped with a toast
                // naming its baseUrl, and the loop moves on to the next machine.
                if (!CameraUtils.hasAllPermissions(activity,
                        new String[]{"android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE",
                                "android.permission.ACCESS_FINE_LOCATION"})) {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_injectMachine_Update_failure_ToastUtil, device.baseUrl));
                    continue;
                }
                WifiConfiguration configuration = null;
                // Only networks already saved on the device can be joined; the first saved entry
                // with a matching SSID is used.
                for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
                    if (config.SSID.equals(ssid)) {
                        configuration = config;
                        break;
                    }
                }
                if (configuration == null) {
                    activity.runOnUiThread(new UpdateFailureToast(activity, device));
                    continue;
                }
                // Passing true as the second argument asks Android to connect to this network and
                // disable the others.
                wifiManager.enableNetwork(configuration.networkId, true);
                //最多等待5秒连接成功
                boolean connected = false;
                // Polls once per second, up to five times. If the SSID matches after the third
                // sleep, about 3 s have passed plus the 2 s pause below; after five misses the
                // machine is reported and skipped.
                for (int i = 0; i < 5; i++) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; polling carries on.
                        e.printStackTrace();
                    }
                    if (wifiManager.getConnectionInfo().getSSID().equals(ssid)) {
                        try {
                            // Extra 2 s pause after the SSID matches, before any camera is
                            // contacted; the standalone-camera loop below has no such pause.
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        connected = true;
                        break;
                    }
                }
                if (!connected) {
                    activity.runOnUiThread(new UpdateFailureToastDuplicate(activity, device));
                    continue;
                }
            }
            //升级机台内所有相机
            for (SmartMonitor session : device.getCameras()) {
                activity.runOnUiThread(new CameraVersionUpdater(activity, device, session));
                String version = session.programVersion.split("\\.")[0];
                version.substring(1, version.length());
                Iterator iterator = keyMap.entrySet().iterator();
                // Only the value of the first entry the map's iterator yields is used as the key,
                // cast to byte[]; an empty keyMap gives a null key.
                byte[] key = iterator.hasNext() ? (byte[]) ((Map.Entry) iterator.next()).getValue() : null;
                try {
                    // The same key, the constant 1 and the group password are sent to every camera
                    // in both loops.
                    session.serverApi.updateSystemRetry(key, 1, password);
                } catch (Exception e) {
                    CameraUtils.logException(activity, e, "MainActivity");
                    e.printStackTrace();
                    activity.runOnUiThread(new ShowUpdateFailedRunnable(activity, device, session));
                }
            }
        }

        //依次升级相机
        for (SmartMonitor session : cameras) {
            // Standalone cameras use cameraId as the SSID and go through the same permission,
            // saved-network and five-poll steps as machines.
            String ssid = session.cameraId;
            activity.runOnUiThread(new SwitchingWifiTask(activity, ssid));
            WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            //未连接相机WiFi时先切换网络
            if (!wifiManager.getConnectionInfo().getSSID().equals(ssid)) {
                if (!CameraUtils.hasAllPermissions(activity,
                        new String[]{"android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE",
                                "android.permission.ACCESS_FINE_LOCATION"})) {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Monitor_Update_failure_ToastUtil, session.machineId));
                    continue;
                }
                WifiConfiguration configuration = null;
                for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
                    if (config.SSID.equals(ssid)) {
                        configuration = config;
                        break;
                    }
                }
                if (configuration == null) {
                    activity.runOnUiThread(new MonitorUpdateNotifyTask(activity, session));
                    continue;
                }
                wifiManager.enableNetwork(configuration.networkId, true);
                //最多等待5秒连接成功
                boolean connected = false;
                for (int i = 0; i < 5; i++) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Unlike the machine loop, the update starts as soon as the SSID matches, with
                    // no settling pause.
                    if (wifiManager.getConnectionInfo().getSSID().equals(ssid)) {
                        connected = true;
                        break;
                    }
                }
                if (!connected) {
                    activity.runOnUiThread(new MonitorUpdateToastTask(activity, session));
                    continue;
                }
            }
            activity.runOnUiThread(new UpdatingCameraLabelTask(activity, session));
            String version = session.programVersion.split("\\.")[0];
            version.substring(1, version.length());
            Iterator iterator = keyMap.entrySet().iterator();
            byte[] key = iterator.hasNext() ? (byte[]) ((Map.Entry) iterator.next()).getValue() : null;
            try {
                session.serverApi.updateSystemRetry(key, 1, password);
            } catch (Exception e) {
                CameraUtils.logException(activity, e, "MainActivity");
                e.printStackTrace();
                activity.runOnUiThread(new UpdateFailureAlertTask(activity, session));
            }
        }

        //显示升级中弹框 并开启最终状态检测的倒计时
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //最后弹出升级中提示
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }

                activity.loadingDialog = new LoadingDialog(activity, R.style.Theme_Prompt_Dialog);
                activity.loadingDialog.titleView.setText(activity.getString(R.string.tv_title_loading_dialog));
                String info = activity.getString(R.string.tv_message_Updating_UpdateCameraProgramNewDialog, firmwareVersion);
                activity.loadingDialog.tipsView.setText(info);
                activity.loadingDialog.show();

                // 设置倒计时为1分钟，每10秒检测一次
                CountDownTimer timer = new CountDownTimer(1 * 60 * 1000, 10 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //前10秒不进行检测
                        if (millisUntilFinished > 50 * 1000) {
                            return;
                        }

                        //判断机台是否均处于正常状态
                        boolean allNormal = true;
                        // Machines not marked busy are ignored; any busy machine with stateCode -6
                        // or -5 keeps the wait going. An empty devices list counts as all normal,
                        // and standalone cameras are never checked here.
                        for (Machine machine : devices) {
                            if (!machine.busy) {
                                continue;
                            }
                            int code = machine.stateCode;
                            if (code == -6 || code == -5) {
                                allNormal = false;
                                break;
                            }
                        }

                        if (allNormal) {
                            //不再回调
                            cancel();

                            //关闭升级等待提示框
                            if (activity.loadingDialog != null) {
                                activity.loadingDialog.dismiss();
                                activity.loadingDialog = null;
                            }

                            //提示所有机台升级完成
                            String info1 = activity.getString(R.string.tv_message_Update_complete_info_ToastUtil);
                            ToastUtil.showToast(activity, info1);

                            //更新所有机台及相机状态显示
                            activity.showNormalMode();
                        }
                    }

                    @Override
                    public void onFinish() {
                        //关闭升级等待提示框
                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.dismiss();
                            activity.loadingDialog = null;
                        }

                        //判断机台是否均处于正常状态
                        boolean allNormal = true;
                        for (Machine machine : devices) {
                            if (!machine.busy) {
                                continue;
                            }
                            int code = machine.stateCode;
                            if (code == -6 || code == -5) {
                                allNormal = false;
                                break;
                            }
                        }

                        // Both outcomes return the page to normal mode; only the toast text
                        // differs.
                        if (allNormal) {
                            //提示所有机台升级完成
                            String info1 = activity.getString(R.string.tv_message_Update_complete_info_ToastUtil);
                            ToastUtil.showToast(activity, info1);

                            //更新所有机台及相机状态显示
                            activity.showNormalMode();
                        } else {
                            String info1 = activity.getString(R.string.tv_message_camera_fails_restart_info_ToastUtil);
                            ToastUtil.showToast(activity, info1);

                            //更新所有机台及相机状态显示
                            activity.showNormalMode();
                        }
                    }
                };
                timer.start();
            }
        });
    }
}
