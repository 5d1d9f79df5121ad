/*
 * Tells each camera in the group's detect configuration that ROI setting is finished. One request
 * per camera runs in parallel on the shared executor, and this task then blocks until all of them
 * have returned. Failures are logged and recorded under the shared lock.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import app.camera.model.SmartMonitor;
import app.common.util.BoolHolder;

public class FinishRoiSetTask implements Runnable {
    public final MonitorGroupLayout layout;

    public FinishRoiSetTask(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        try {
            List<SmartMonitor> groupItems = layout.detectConfig.getCameras();
            int count = groupItems.size();
            // The latch starts at the camera count and each request counts it down once, so await
            // returns only after all requests end; with zero cameras it returns at once.
            CountDownLatch latch = new CountDownLatch(count);
            Object lock = new Object();
            BoolHolder failureHolder = new BoolHolder(false);
            BoolHolder successHolder = new BoolHolder(true);

            for (int i = 0; i < count; i++) {
                // A copy of the loop counter, because the anonymous Runnable can capture only
                // effectively final locals.
                int index = i;//暂时变量
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            SmartMonitor groupItem = groupItems.get(index);
                            // The body is an empty JSON object, and 30000 is passed as the
                            // request's timeout.
                            groupItem.serverApi.sendJsonRequest("/smon/roi/finish_roiset", jsonObject, 30000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            synchronized (lock) {
                                // Synchronized on the shared lock because several request
                                // runnables can fail at the same time.
                                failureHolder.value = true;
                            }
                        } finally {
                            successHolder.value = successHolder.value & false;
                            // Placed in finally so the count drops even when the request throws;
                            // otherwise await would never return.
                            latch.countDown();
                        }
                    }
                };
                Objects.requireNonNull(MyApplication.instance);
                MyApplication.executor.execute(task);
            }
            // This blocks an executor thread, not the UI thread, because ConfirmFinishRoiListener
            // submits this task to the executor.
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
