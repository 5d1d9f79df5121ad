/*
 * Loads one monitor's camera parameters and ROI set from that monitor's server on a worker thread,
 * one task per monitor index. For a running monitor it also loads the detection parameters.
 * Network reads and parsing happen on the worker. Every change to shared objects or views is
 * posted to the layout's UI handler and skipped once the activity is finishing. For a running
 * monitor it also syncs the menu bar, the top bar project name and the real-time ROI display of
 * every view. Any failure posts a state -3 entry to the monitor's main handler, and the latch is
 * counted down on every path so the runner awaiting it can continue.
 */
package app.monitor.listener2;

import android.app.Activity;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.PendingAddTask;
import app.monitor.callback.MonitorLayoutListener7;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 加载控制信息
 *
 * @see MonitorTestRunner#run()
 */
public class MachineDataLoadTask implements Runnable {
    /**
     * Shared with the other tasks of one load round. Each run counts it down exactly once.
     */
    public final CountDownLatch latch;
    public final MonitorGroupLayout layout;
    public final String tag;
    /**
     * Position of the monitor in the layout's smartMonitors list, used only for the first lookup.
     */
    public final int index;

    /**
     * 构造方法
     *
     * @param layout 监控控件
     * @param index  监控位置
     * @param tag    标签
     * @param latch  线程同步
     */
    public MachineDataLoadTask(MonitorGroupLayout layout, int index, String tag, CountDownLatch latch) {
        this.layout = layout;
        this.index = index;
        this.tag = tag;
        this.latch = latch;
    }

    @Override
    public void run() {
        final SmartMonitor session;
        try {
            // The lookup has its own try so that an invalid index still counts the latch down
            // before the exception is rethrown. Otherwise the runner awaiting the latch would
            // never return.
            session = layout.smartMonitors.get(index);
        } catch (RuntimeException e) {
            latch.countDown();
            throw e;
        }
        try {
            // Blocking call made on the worker thread. The JSON is parsed here, and only the
            // finished object is handed to the UI thread.
            JSONObject cameraParamsJson = session.serverApi.getCameraParamsRetry(3, tag);
            SmartMonitor.CameraParams cameraParams = new SmartMonitor.CameraParams(cameraParamsJson);
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 主线程里对界面产生影响，先判断页面是否还存在
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    session.cameraParams = cameraParams;
                }
            });

            JSONObject roiParamsJson = session.serverApi.getAllRoiParamsRetry(3, tag);
            SmartMonitor.RoiSet roiParams = new SmartMonitor.RoiSet(roiParamsJson);
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    session.roiSet = roiParams;
                }
            });
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    // Looks the session up again instead of reusing index. A result of -1 means it
                    // is no longer in the list, and no view is redrawn.
                    int i = layout.smartMonitors.indexOf(session);
                    if (i != -1) {
                        layout.monitorViews[i].invalidate();
                    }
                }
            });

            // Detection parameters are fetched only for a running session. For a stopped one the
            // task ends after the ROI redraw.
            if (session.running) {
                JSONObject runParamsJson = session.serverApi.getSystemParamsRetry(3, tag);
                Machine.DetectParams runParams = new Machine.DetectParams(runParamsJson);
                layout.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((Activity) layout.context).isFinishing()) {
                            return;
                        }
                        // Stored on the layout's shared detectConfig rather than on the session,
                        // so when several running monitors load, the last runnable posted decides
                        // the value.
                        layout.detectConfig.params = runParams;
                        // The bar sync runs only when a listener is set, and the cast requires it
                        // to be a MonitorLayoutListener7.
                        if (layout.systemParamsListener != null) {
                            // 将检测参数同步到监控页面的菜单栏与标题栏
                            MonitorActivity activity = ((MonitorLayoutListener7) layout.systemParamsListener).activity;
                            activity.menuBar.setOpenProductDetect(runParams.productDetectAction);
                            // programLogic 2 gets the dual-table menu. Any other value shows the default
                            // detect menu.
                            if (runParams.programLogic != 2) {
                                activity.menuBar.buildAreaSetMenu();
                            } else {
                                activity.menuBar.buildDualTableAreaSetMenu();
                            }
                            // The project name is read from the activity's currentMachine, not from
                            // runParams. An empty list or an empty first name shows "---".
                            List projectNames = activity.currentMachine.params.projectParamGroups;
                            // The first entry is cast to String, so the list's first element must
                            // be a String.
                            if (!projectNames.isEmpty() && !((String) projectNames.get(0)).isEmpty()) {
                                activity.topBar.setMachineProjName(activity.getString(R.string.btn_back_homepage_tip_top_bar_monitor_page_projname)
                                        + (String) projectNames.get(0));
                            } else {
                                activity.topBar.setMachineProjName(activity.getString(R.string.btn_back_homepage_tip_top_bar_monitor_page_projname)
                                        + "---");
                            }
                        }
                    }
                });

                layout.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((Activity) layout.context).isFinishing()) {
                            return;
                        }
                        // One flag from this monitor's parameters is applied to every view from 0
                        // to monitorCount - 1, not only to this session's view.
                        boolean displayRoi = runParams.realtimeDispRoi;
                        for (int i = 0; i < layout.monitorCount; i++) {
                            layout.monitorViews[i].setRealtimeDisplayROIArray(displayRoi);
                            layout.monitorViews[i].invalidate();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failed read or parse above ends here. The state entry goes through the session's
            // own main handler rather than the layout's UI handler.
            e.printStackTrace();
            SmartMonitor.MonitorState runState = new SmartMonitor.MonitorState();
            runState.state = -3;
            runState.stateDescribe = layout.context.getString(R.string.tv_init_fail_machine_state_describe);
            session.mainHandler.post(new PendingAddTask(session, runState));
        } finally {
            // Counts down after success or failure, matching the one count per index that the
            // runner created.
            latch.countDown();
        }
    }
}
