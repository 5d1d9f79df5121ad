/*
 * Finds machines on the current network whose state code is one of the abnormal values. If there
 * is at least one, it restarts the activity's UDP and command servers and then re-initializes
 * those machines' cameras. After the restart it makes three passes over the activity's machine
 * list: clear the flags of abnormal machines' monitors, call initialize on their main and other
 * cameras, then mark every monitor ready. It ends by queueing a broadcast scan on the shared
 * application executor; with no abnormal machine it only logs.
 */
package app.mainpage.listener;

import android.util.Log;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sleeps about three seconds in total when a restart happens, blocking whichever thread runs it.
 */
public final class CameraRefreshTask implements Runnable {

    public final MainActivity activity;

    public CameraRefreshTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        // The count decides only whether to restart and what the final log reports; it does not
        // pick the machines to reset.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        Log.i("CameraRefresh", "开始检查异常机台...");
        for (Machine value : this.activity.machines) {
            // Machines with busy false are skipped here and in the two reset passes, but the last
            // pass still marks their monitors ready.
            if (!value.busy) {
                Log.d("CameraRefresh", ViewHelper.newBuilder("机台 ").append(value.baseUrl).append(" 不属于当前WIFI，跳过").toString());
            } else {
                int machineState = value.getMachineState();
                // 状态码 -6/-7/-2/-1/-3 视为异常机台
                boolean abnormal = machineState == -6 || machineState == -7 || machineState == -2 || machineState == -1 || machineState == -3;
                if (abnormal) {
                    atomicInteger.incrementAndGet();
                }
            }
        }
        // Any count above zero triggers the full restart; one abnormal machine out of ten still
        // restarts both servers for everyone.
        if (atomicInteger.get() > 0) {
            Log.i("CameraRefresh", ViewHelper.newBuilder("检测到").append(atomicInteger.get()).append("台异常机台，开始重启网络服务...").toString());
            // Both servers are stopped before either is started, with a two-second pause between,
            // then a one-second pause before cameras are touched.
            this.activity.stopUdpServer();
            this.activity.stopCommandServer();
            try {
                // An interrupt only cuts the pause short; the exception is printed and the restart
                // continues.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.activity.startUdpServer();
            this.activity.startCommandServer();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            Log.i("CameraRefresh", "网络服务重启完成");
            // The state is read again in each pass rather than reused from the count, so a machine
            // whose code changed during the restart is judged by its current value. All flags are
            // cleared before any initialize call.
            for (Machine value2 : this.activity.machines) {
                if (value2.busy) {
                    int machineState2 = value2.getMachineState();
                    if (machineState2 == -6 || machineState2 == -7 || machineState2 == -2 || machineState2 == -1 || machineState2 == -3) {
                        // Only slots whose target is a SmartMonitor are changed; other targets
                        // keep their flags.
                        for (ItemWrapper itemWrapper : value2.slots) {
                            Object target = itemWrapper.target;
                            if (target instanceof SmartMonitor) {
                                SmartMonitor machineSession = (SmartMonitor) target;
                                machineSession.ready = false;
                                machineSession.stopRequested = false;
                            }
                        }
                    }
                }
            }
            for (Machine value3 : this.activity.machines) {
                if (value3.busy) {
                    int machineState3 = value3.getMachineState();
                    if (machineState3 == -6 || machineState3 == -7 || machineState3 == -2 || machineState3 == -1 || machineState3 == -3) {
                        Log.i("CameraRefresh", ViewHelper.newBuilder("开始重置机台 ").append(value3.baseUrl).append(" (状态码:").append(machineState3).append(")").toString());
                        SmartMonitor mainCamera = value3.getMainCamera();
                        // The result only feeds the log; a failed reconnect does not stop the
                        // remaining cameras or machines.
                        boolean initialize = mainCamera.initialize();
                        String machineName = value3.baseUrl;
                        String host = mainCamera.serverHost;
                        // Arguments fill the format in order: machine baseUrl, main camera
                        // serverHost, and the success or failure word picked from initialize's
                        // result.
                        Object[] mainArgs = new Object[3];
                        mainArgs[0] = machineName;
                        mainArgs[1] = host;
                        mainArgs[2] = initialize ? "成功" : "失败";
                        Log.i("CameraRefresh", String.format("机台 %s 主相机(IP:%s)重连%s", mainArgs));
                        ArrayList<SmartMonitor> otherCameras = (ArrayList) value3.getOtherCameras(mainCamera);
                        if (!otherCameras.isEmpty()) {
                            for (SmartMonitor machineSession2 : otherCameras) {
                                boolean initialize2 = machineSession2.initialize();
                                String otherMachineName = value3.baseUrl;
                                Object[] otherArgs = new Object[4];
                                otherArgs[0] = otherMachineName;
                                otherArgs[1] = Integer.valueOf(machineSession2.priority);
                                otherArgs[2] = machineSession2.serverHost;
                                otherArgs[3] = initialize2 ? "成功" : "失败";
                                Log.i("CameraRefresh", String.format("机台 %s 从相机%d(IP:%s)重连%s", otherArgs));
                            }
                        } else {
                            Log.d("CameraRefresh", ViewHelper.newBuilder("机台 ").append(value3.baseUrl).append(" 没有从相机").toString());
                        }
                        Log.i("CameraRefresh", ViewHelper.newBuilder("机台 ").append(value3.baseUrl).append(" 重置完成").toString());
                        Log.d("CameraRefresh", "------------------------");
                    }
                }
            }
            // Covers every machine, busy or not, abnormal or not, so all SmartMonitor slots end
            // ready with stopRequested false and lastActiveTime set to the current clock.
            Iterator it = this.activity.machines.iterator();
            while (it.hasNext()) {
                for (ItemWrapper itemWrapper2 : ((Machine) it.next()).slots) {
                    Object target2 = itemWrapper2.target;
                    if (target2 instanceof SmartMonitor) {
                        SmartMonitor machineSession3 = (SmartMonitor) target2;
                        machineSession3.lastActiveTime = System.currentTimeMillis();
                        machineSession3.stopRequested = false;
                        machineSession3.ready = true;
                    }
                }
            }
            // Queued on the shared executor, so this method does not wait for the scan.
            BroadcastScanRunnable broadcastScanRunnable = new BroadcastScanRunnable(mainActivity);
            Objects.requireNonNull(MyApplication.instance);
            MyApplication.executor.execute(broadcastScanRunnable);
            Log.i("CameraRefresh", String.format("本次共重置 %d 台异常机台", Integer.valueOf(atomicInteger.get())));
            return;
        }
        Log.i("CameraRefresh", "没有需要重连的异常机台");
    }
}
