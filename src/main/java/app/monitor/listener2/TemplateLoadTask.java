/*
 * Fetches run result info for one smart monitor by calling getRunResultInfoRetry with 3 and the
 * template name. It wraps the tag and the reply in a DetectState and stores that under the monitor
 * in a shared results map. Several tasks can share one lock, map and latch: the put is
 * synchronized on the lock, and the latch counts down in the finally block, so a waiter is
 * released even when a fetch fails.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import app.camera.model.SmartMonitor;

public class TemplateLoadTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final int index;
    public final String templateName;
    public final String tag;
    public final Object lock;
    public final Map results;
    public final CountDownLatch done;

    public TemplateLoadTask(MonitorGroupLayout layout, int index, String templateName, String tag, Object lock, Map results, CountDownLatch done) {
        this.layout = layout;
        this.index = index;
        this.templateName = templateName;
        this.tag = tag;
        this.lock = lock;
        this.results = results;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            SmartMonitor item = this.layout.smartMonitors.get(this.index);
            JSONObject response = item.serverApi.getRunResultInfoRetry(3, this.templateName);
            SmartMonitor.DetectState detectState = new SmartMonitor.DetectState(this.tag, response);
            synchronized (this.lock) {
                this.results.put(item, detectState);
            }
        } catch (Exception e) {
            // A failed fetch leaves no entry for its monitor in the map, so whoever reads the
            // results must handle a missing key.
            e.printStackTrace();
        } finally {
            this.done.countDown();
        }
    }
}
