/*
 * Uploads one set of detection parameters to a monitor's server on a worker thread and reports
 * completion through a shared CountDownLatch. The parameters are turned into JSON and sent through
 * the retrying server call. Any failure posts a state -3 entry with the init-failure description
 * to the monitor's main handler. The latch is counted down whether the upload succeeds or fails,
 * so a thread awaiting it is not left blocked by this task.
 */
package app.monitor.listener2;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.PendingAddTask;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * 检测参数上传任务
 */
public class ConfigUploadTask implements Runnable {

    public final MonitorGroupLayout layout;
    public final Machine.DetectParams info;
    public final SmartMonitor machine;
    public final String tag;
    /**
     * Counted down once per run, in the finally block.
     */
    public final CountDownLatch latch;

    /**
     * 构造方法
     *
     * @param layout  监控控件
     * @param info    检测参数
     * @param machine 机台控制
     * @param tag     标签
     * @param latch   线程同步
     */
    public ConfigUploadTask(MonitorGroupLayout layout, Machine.DetectParams info,
                            SmartMonitor machine, String tag, CountDownLatch latch) {
        this.layout = layout;
        this.info = info;
        this.machine = machine;
        this.tag = tag;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonSystemParam = info.toJson();
            // Passes 3 and 10000 along with the tag. A thrown exception lands in the catch below.
            machine.serverApi.setSystemParamsRetry(jsonSystemParam, 3, 10000, tag);
        } catch (Exception e) {
            e.printStackTrace();
            SmartMonitor.MonitorState runState = new SmartMonitor.MonitorState();
            runState.state = -3;
            runState.stateDescribe = layout.context.getString(R.string.tv_init_fail_machine_state_describe);
            machine.mainHandler.post(new PendingAddTask(machine, runState));
        } finally {
            latch.countDown();
        }
    }
}
