/*
 * Background job that sends a noActionMold request for a whole group, then hands the outcome to
 * the layout's uiHandler. The request body holds the main monitor's current detect index and the
 * machine ids of all monitors. On success it stamps a redetect time and schedules a result-timeout
 * check three seconds later; on failure it clears redetecting and shows an abnormal dialog. Both
 * paths then clear socketRequestPending. Each posted task returns early if the activity is
 * finishing.
 */
package app.monitor.listener2;

import android.app.Activity;
import android.os.Handler;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadRequestTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final String urlPart;
    public final String tokenPart;

    public UploadRequestTask(MonitorGroupLayout layout, String urlPart, String tokenPart) {
        this.layout = layout;
        this.urlPart = urlPart;
        this.tokenPart = tokenPart;
    }

    @Override
    public void run() {
        try {
            // Body shape: detect_index set to mainMonitor.curDetect and uuids as an array of
            // machineId values in smartMonitors order; an empty list sends an empty array.
            JSONObject json = new JSONObject();
            json.put("detect_index", layout.mainMonitor.curDetect);
            JSONArray modIdArr = new JSONArray();
            for (SmartMonitor smartMonitor : layout.smartMonitors) {
                modIdArr.put(smartMonitor.machineId);
            }
            json.put("uuids", modIdArr);
            SmartMonitor.ServerApi serverApi = layout.mainMonitor.serverApi;
            String urlPart = this.urlPart;
            String tokenPart = this.tokenPart;
            // Runs on the calling thread; an exception here or while building the JSON skips the
            // success post and goes to the catch.
            serverApi.noActionMold(json, urlPart, tokenPart);
            Handler handler = layout.uiHandler;
            handler.post(new WorkerTask2(layout));
        } catch (Exception ex) {
            ex.printStackTrace();
            Handler handler = layout.uiHandler;
            handler.post(new WorkerTask(layout));
        } finally {
            Handler handler = layout.uiHandler;
            // Posted after the success or failure task from the same thread, so the pending flag
            // is cleared only after that task has run.
            handler.post(new Worker2Task(layout));
        }
    }
    /**
     * Success path: resets the result flag, records the request time, and schedules the timeout
     * check.
     */
    private static final class WorkerTask2 implements Runnable {
        private final MonitorGroupLayout layout;

        WorkerTask2(MonitorGroupLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            Activity activity = (Activity) layout.context;
            if (activity.isFinishing()) {
                return;
            }
            // resultReceived is cleared and lastRedetectTime stamped so the later check can tell
            // whether a result or a newer request came in.
            layout.resultReceived = false;
            long now = System.currentTimeMillis();
            layout.lastRedetectTime = now;
            layout.uiHandler.postDelayed(new ResultTimeoutTask(layout,now), 3000);
        }
        // Reports a timeout if no newer request and no result arrived in the meantime
        private static final class ResultTimeoutTask implements Runnable {
            private final MonitorGroupLayout layout;
            private final long now;

            ResultTimeoutTask(MonitorGroupLayout layout, long now) {
                this.layout = layout;
                this.now = now;
            }

            @Override
            public void run() {
                Activity activity = (Activity) layout.context;
                if (activity.isFinishing()) {
                    return;
                }
                long now = this.now;
                // Example: one request stamps 1000 and a newer one 2500; the first check sees 1000
                // differ from 2500 and returns, leaving the report to the second check.
                if (now != layout.lastRedetectTime) {
                    return;
                }
                if (layout.resultReceived) {
                    return;
                }
                int state = layout.detectConfig.stateCode;
                boolean busy = layout.mainMonitor.paused;
                // A timeout is reported only when stateCode is 3 or -1 and the main monitor is
                // paused; in any other case the check does nothing.
                if ((state == 3 || state == -1) && busy) {
                    String string = layout.getContext()
                            .getString(R.string.tv_message_Getting_test_results_timed_out_info_ToastUtil);
                    // Passes the timed-out message to runDetectWithTimeout with the flags true and
                    // false.
                    layout.runDetectWithTimeout(string, true, false);
                }
            }
        }
    }
    /**
     * Failure path: clears redetecting and shows the abnormal dialog with the module-check failure
     * message.
     */
    private static final class WorkerTask implements Runnable {
        private final MonitorGroupLayout layout;

        WorkerTask(MonitorGroupLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            Activity activity = (Activity) layout.context;
            if (activity.isFinishing()) {
                return;
            }
            layout.redetecting = false;
            String string = layout.getContext()
                    .getString(R.string.tv_message_not_check_this_module_fail_AbnormalDialog);
            layout.showAbnormalDialog(string);
        }
    }
    /**
     * Last step on both paths: clears socketRequestPending unless the activity is finishing.
     */
    private static final class Worker2Task implements Runnable {
        private final MonitorGroupLayout layout;
        public Worker2Task(MonitorGroupLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            Activity activity = (Activity) layout.context;
            if (activity.isFinishing()) {
                return;
            }
            layout.socketRequestPending = false;
        }
    }
}
