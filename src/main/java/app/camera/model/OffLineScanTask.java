/*
 * Periodically checks every slot of a Machine for lost heartbeats and reports the results to the
 * devices' handlers. Each timer tick posts its work to the machine's handler, so the checks run on
 * that handler's thread and not on the timer thread. Smart monitors are judged by lastActiveTime
 * against 4 s or 12 s, and IO boards by lastUpdate against 15 s or 45 s. The longer limit applies
 * when the application's loginFlag is set. Results travel as StateNotifier or ControllerNotifier
 * runnables, and a null timerTask on the machine makes queued ticks return early.
 */
package app.camera.model;

import android.util.Log;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import java.util.TimerTask;

public  class OffLineScanTask extends TimerTask {
    public final Machine monitor;

    public OffLineScanTask(Machine monitor) {
        super();

        this.monitor = monitor;
    }

    @Override
    public void run() {
        // Running the scan on the machine's handler means the slot targets' flags are read and
        // changed there, not on the timer thread.
        this.monitor.handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("OffLineScan", "Timer task running...");

                // 如果定时任务已经被取消, 直接返回
                if (monitor.timerTask == null) {
                    // A tick already queued on the handler can still run after the task is
                    // cancelled, so the null check is made here and not in the outer run.
                    Log.e("OffLineScan", "Timer task was cancelled");
                    return;
                }

                // 获取应用程序是否处于后台
                MyApplication application = MyApplication.instance;
                // loginFlag alone picks the limits below; when it is true, both monitors and IO
                // boards get their longer timeout.
                boolean isInBackground = application.loginFlag;
                Log.d("OffLineScan", String.format("App state: %s", isInBackground ? "background" : "foreground"));

                // 遍历槽位
                for (ItemWrapper wrapper : monitor.slots) {

                    // 如果为监控器
                    Object targetObject = wrapper.target;
                    if (targetObject instanceof SmartMonitor) {
                        SmartMonitor smartMonitor = (SmartMonitor) targetObject;

                        // 获取监控器状态
                        int stateCode = smartMonitor.stateCode;
                        Log.d("OffLineScan", String.format("Monitor %s - State: %d, LastHeartbeat: %d, Current: %d", smartMonitor.machineId, stateCode, smartMonitor.lastActiveTime, System.currentTimeMillis()));
                        // A monitor in code -6 is marked ready with no stop pending and skips the
                        // heartbeat test, so it can never time out on this tick.
                        if (stateCode == -6) {
                            smartMonitor.stopRequested = false;
                            smartMonitor.ready = true;
                            continue;
                        }
                        // Code -5 skips the heartbeat test only on the tick that finds ready
                        // false; once ready is true, a -5 monitor falls through to the timeout
                        // test like any other state.
                        if (stateCode == -5) {
                            if (!smartMonitor.ready) {
                                smartMonitor.stopRequested = false;
                                smartMonitor.ready = true;
                                continue;
                            }
                        }

                        // 获取上次心跳时间和现在的差
                        long lastHeartbeat = smartMonitor.lastActiveTime;
                        long timeNow = System.currentTimeMillis();
                        long timeDiff = timeNow - lastHeartbeat;

                        // 根据应用程序是前台还是后台运行来决定超时时间
                        boolean isTimeout = false;
                        final long TIMEOUT_BACKGROUND = 12000; // 12秒超时
                        final long TIMEOUT_FOREGROUND = 4000;  // 4秒超时

                        // Example: a heartbeat 5000 ms old times out in the foreground (5000 >
                        // 4000) but not in the background (5000 <= 12000); the test is strict, so
                        // exactly 4000 ms is still in time.
                        if (isInBackground) {
                            // 后台运行，使用12秒超时
                            isTimeout = timeDiff > TIMEOUT_BACKGROUND;
                            if (isTimeout) {
                                Log.w("OffLineScan", String.format("Monitor %s timeout - TimeDiff: %d ms, IsBackground: %b", smartMonitor.machineId, timeDiff, isInBackground));
                            }
                        } else {
                            // 前台运行，使用4秒超时
                            isTimeout = timeDiff > TIMEOUT_FOREGROUND;
                            if (isTimeout) {
                                Log.w("OffLineScan", String.format("Monitor %s timeout - TimeDiff: %d ms, IsBackground: %b", smartMonitor.machineId, timeDiff, isInBackground));
                            }
                        }

                        // 如果心跳超时
                        if (isTimeout) {
                            // 重置标志位
                            smartMonitor.ready = false;
                            // Clearing ready means that a later -5 from this monitor re-arms it
                            // once through the -5 branch above.
                            smartMonitor.stopRequested = false;

                            // 向主线程发送心跳连接中断通知
                            SmartMonitor.MonitorState runState = new SmartMonitor.MonitorState();
                            runState.state = -6;
                            runState.stateDescribe = monitor.context.getString(R.string.tv_camera_is_disconnected_and_reconnected);
                            StateNotifier notifier = new StateNotifier(smartMonitor, runState);
                            // StateNotifier runs on the monitor's own mainHandler and drops the
                            // notice if no run-state listener is set by then.
                            smartMonitor.mainHandler.post(notifier);
                            continue;
                        }

                        // 如果状态为-3
                        if (stateCode == -3) {
                            // A fresh heartbeat with code -3 yields a -4 notice with the
                            // initializing text, posted again on every tick while the code stays
                            // -3.
                            smartMonitor.stopRequested = false;

                            // 向主线程发送初始化状态通知
                            SmartMonitor.MonitorState runState = new SmartMonitor.MonitorState();
                            runState.state = -4;
                            runState.stateDescribe = monitor.context.getString(R.string.tv_initializing_machine_state_describe);
                            StateNotifier notifier = new StateNotifier(smartMonitor, runState);
                            smartMonitor.mainHandler.post(notifier);
                            continue;
                        }
                        continue;
                    }
                    // 如果为IO板
                    if (targetObject instanceof MessageClient) {
                        MessageClient ioBoard = (MessageClient) targetObject;
                        long lastUpdate = ioBoard.lastUpdate;
                        long timeNow = System.currentTimeMillis();
                        long timeDiff = timeNow - lastUpdate;
                        boolean isTimeout = false;

                        // 根据应用程序是前台还是后台运行来决定超时时间
                        final long TIMEOUT_BACKGROUND = 45000; // 45秒超时
                        final long TIMEOUT_FOREGROUND = 15000;  // 15秒超时

                        // Example: an update 20000 ms old times out in the foreground (20000 >
                        // 15000) but not in the background (20000 <= 45000).
                        if (isInBackground) {
                            // 后台运行，使用45秒超时
                            isTimeout = timeDiff > TIMEOUT_BACKGROUND;
                            if (isTimeout) {
                                Log.w("OffLineScan", String.format("IO board timeout - TimeDiff: %d ms, IsBackground: %b", timeDiff, isInBackground));
                            }
                        } else {
                            // 前台运行，使用15秒超时
                            isTimeout = timeDiff > TIMEOUT_FOREGROUND;
                            if (isTimeout) {
                                Log.w("OffLineScan", String.format("IO board timeout - TimeDiff: %d ms, IsBackground: %b", timeDiff, isInBackground));
                            }
                        }

                        // 如果超时了
                        if (isTimeout) {
                           // 向主线程发送心跳连接中断通知
                            ControllerNotifier notifier = new ControllerNotifier(ioBoard, -6);
                            // Unlike monitors, no flags on the board change; the notice goes
                            // through the board's own handler.
                            ioBoard.handler.post(notifier);
                            continue;
                        }

                        // 未超时, 向主线程发送状态-5通知
                        ControllerNotifier notifier = new ControllerNotifier(ioBoard, -5);
                        // A board within its limit gets -5 on every tick, not only after a
                        // timeout, so this notice repeats once per scan.
                        ioBoard.handler.post(notifier);
                        continue;
                    }
                }
            }
        });
    }

}
