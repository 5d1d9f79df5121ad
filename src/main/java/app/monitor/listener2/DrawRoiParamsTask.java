/*
 * Saves one monitor's drawn ROI parameters to its server and then records them locally. It is one
 * of several parallel workers that report through a shared failure flag and a shared latch.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import app.camera.model.SmartMonitor;
import app.common.util.BoolHolder;

public class DrawRoiParamsTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final int index;
    public final String name;
    public final Object lock;
    public final BoolHolder failed;
    public final CountDownLatch latch;

    public DrawRoiParamsTask(MonitorGroupLayout layout, int index, String name, Object lock, BoolHolder failed, CountDownLatch latch) {
        this.layout = layout;
        this.index = index;
        this.name = name;
        this.lock = lock;
        this.failed = failed;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            // The same index selects the view the ROI was drawn in and the matching SmartMonitor,
            // so monitorViews and smartMonitors must be in the same order.
            JSONObject params = layout.monitorViews[index].getDrawROIParams().toJson();
            SmartMonitor machineSession = layout.smartMonitors.get(index);

            //发送保存参数请求
            machineSession.serverApi.setAllRoiParamsRetry(params, 3, name);
            // The local roiSet changes only after the server call returns without throwing, so a
            // failed save leaves the previous one in place.
            machineSession.roiSet = new SmartMonitor.RoiSet(params);
        } catch (Exception e) {
            e.printStackTrace();
            // The lock and flag are shared by every worker in the batch; any one failure sets the
            // flag, and nothing here clears it.
            synchronized (lock) {
                failed.value = true;
            }
        } finally {
            // Counts down on success and on failure alike, so a thread waiting on the latch is
            // released once every worker has finished.
            latch.countDown();
        }
    }
}
