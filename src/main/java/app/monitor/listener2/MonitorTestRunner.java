/*
 * Coordinates one load round for all monitors. It starts one MachineDataLoadTask per monitor on
 * the shared executor and blocks until every task has counted down the latch, then finishes
 * initialisation on the UI thread. That last step clears the init flag and resets the intercept
 * flag. Unless the state code is -6, -4 or -3, it then syncs sub-monitor parameters and may ask
 * for a run result. Because await blocks the calling thread until all monitors finish, this
 * runnable belongs on a worker thread.
 */
package app.monitor.listener2;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.concurrent.CountDownLatch;

/**
 * 并发加载各个机台的参数
 * 通过 CountDownLatch 等待全部加载完成后，在主线程中更新界面状态
 */
public class MonitorTestRunner implements Runnable {
    public final MonitorGroupLayout layout;
    public final String tag;

    /**
     * 构造方法
     *
     * @param layout 监控控件
     * @param tag    标签
     */
    public MonitorTestRunner(MonitorGroupLayout layout, String tag) {
        this.layout = layout;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            // The count equals monitorCount, matching the one task started per index. With a count
            // of zero, await returns at once.
            CountDownLatch latch = new CountDownLatch(layout.monitorCount);
            for (int i = 0; i < layout.monitorCount; i++) {
                // 并发获取控制信息
                MachineDataLoadTask task = new MachineDataLoadTask(layout, i, tag, latch);
                MyApplication.executor.execute(task);
            }
            // Returns only after each task has counted down, on success or failure. An interrupt
            // is caught below and skips the UI step.
            latch.await();

            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    // Each task posts its runnables before counting down, so this runs on the UI
                    // thread after every task's queued updates.
                    layout.initMonitor = false;
                    MonitorGroupLayout.setInterceptRunResult(layout, false);

                    // States -6, -4 and -3 stop here. Every other state sends the
                    // sub-monitor parameter sync.
                    int stateCode = layout.detectConfig.stateCode;
                    if (stateCode == -6) {
                        return;
                    }
                    if (stateCode == -4) {
                        return;
                    }
                    if (stateCode == -3) {
                        return;
                    }
                    layout.syncSubMonitorParams();

                    boolean paused = layout.detectConfig.paused;
                    // Example: state 3 or state -1 with paused true calls runDetectWithTimeout
                    // with the getting-results message and flags false, true. State 3 with paused
                    // false does nothing more.
                    if ((stateCode == 3 || stateCode == -1)
                            && paused) {
                        layout.runDetectWithTimeout(layout.getContext().getString(R.string.tv_message_Getting_test_results_info_ToastUtil), false, true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
