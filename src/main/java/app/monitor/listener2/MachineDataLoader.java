/*
 * Reloads a single monitor's data from its server on a worker thread: camera parameters and ROI
 * set, and for a running monitor, detection parameters plus a downsampled preview image. Results
 * are parsed on the worker and handed over through UI-handler runnables, each of which returns
 * early once the activity is finishing. A last posted step clears the stop request and applies the
 * given load result to the view, unless the state code is -5 or -6. If a camera, ROI or detection
 * read fails, a state -3 entry is posted instead, under the same state-code check.
 */
package app.monitor.listener2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.PendingAddTask;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import org.json.JSONObject;

/**
 * 加载机台参数与预览图
 */
public class MachineDataLoader implements Runnable {

    public final MonitorGroupLayout layout;
    public final SmartMonitor session;
    public final String deviceId;
    /**
     * State handed to updateMonitorViewState when loading finishes and the session is running.
     */
    public final SmartMonitor.MonitorState loadResult;

    /**
     * 构造方法
     *
     * @param layout     监控界面
     * @param session    监控设备
     * @param deviceId   设备id
     * @param loadResult 加载结果状态
     */
    public MachineDataLoader(MonitorGroupLayout layout, SmartMonitor session,
                             String deviceId, SmartMonitor.MonitorState loadResult) {
        this.layout = layout;
        this.session = session;
        this.deviceId = deviceId;
        this.loadResult = loadResult;
    }

    @Override
    public void run() {
        try {
            // The device id is passed in the position where MachineDataLoadTask passes its tag.
            JSONObject cameraParamsJson = session.serverApi.getCameraParamsRetry(3, deviceId);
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

            JSONObject roiParamsJson = session.serverApi.getAllRoiParamsRetry(3, deviceId);
            SmartMonitor.RoiSet roiParams = new SmartMonitor.RoiSet(roiParamsJson);
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    session.roiSet = roiParams;
                    // 重绘 ROI
                    int index = layout.smartMonitors.indexOf(session);
                    // -1 means the session has left the list, so no view is redrawn.
                    if (index != -1) {
                        layout.monitorViews[index].invalidate();
                    }
                }
            });

            if (session.running) {
                JSONObject runParamsJson = session.serverApi.getSystemParamsRetry(3, deviceId);
                Machine.DetectParams runParams = new Machine.DetectParams(runParamsJson);
                layout.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((Activity) layout.context).isFinishing()) {
                            return;
                        }
                        // 将检测参数装配到 Machine 实例中
                        layout.detectConfig.params = runParams;
                    }
                });

                // The preview has its own try, so a failed download or decode is only logged and
                // the state update posted afterwards still runs.
                try {
                    // 预览图 10 倍采样
                    byte[] data = session.serverApi.postGetImgRetry(3, deviceId);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    // BitmapFactory rounds the sample size down to a power of two, so 10 acts as
                    // 8. For example, a 1920x1080 image decodes to 240x135.
                    options.inSampleSize = 10;
                    // decodeByteArray returns null for bytes it cannot decode, in which case
                    // preview is set to null.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    layout.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (((Activity) layout.context).isFinishing()) {
                                return;
                            }
                            // 装配到 Machine 实例中
                            layout.detectConfig.preview = bitmap;
                        }
                    });
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            // Posted after the earlier runnables on the same handler, so it runs after the
            // parameter and preview assignments.
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    // For states -6 and -5 the stop flag is left as it is, and no view update or
                    // failure state is applied.
                    if (session.stateCode != -6
                            && session.stateCode != -5) {
                        session.stopRequested = false;
                        if (session.running) {
                            layout.updateMonitorViewState(session, loadResult);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Reached only from camera, ROI or detection parameter failures, since preview
            // failures are caught above.
            e.printStackTrace();
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    if (session.stateCode != -6
                            && session.stateCode != -5) {
                        session.stopRequested = false;
                        SmartMonitor.MonitorState runState = new SmartMonitor.MonitorState();
                        runState.state = -3;
                        runState.stateDescribe = layout.context.getString(R.string.tv_init_fail_machine_state_describe);
                        // Queued on the session's main handler from inside the UI runnable, so it
                        // runs as a later message.
                        session.mainHandler.post(new PendingAddTask(session, runState));
                    }
                }
            });
        }
    }
}
