/*
 * Pushes the activity's detection parameters to one camera and, unless detailArithmetic is set,
 * rewrites that camera's ROI limits from them and uploads the ROI set too. Several tasks can share
 * one lock, one BoolHolder and one CountDownLatch. A failing task sets result.value to true under
 * the lock, and every task counts the latch down in finally. A caller awaiting the latch therefore
 * knows all tasks have finished and can then read whether any failed.
 */
package systemset.listener;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.common.util.BoolHolder;
import app.monitor.roi.Roi;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoadTask implements Runnable {
    public final SystemSetActivity activity;
    /**
     * Position of the target camera in systemParamSet.getCameras(); an index out of range throws
     * and counts as a failure.
     */
    public final int index;
    /**
     * Passed unchanged to both server calls.
     */
    public final String key;
    public final Object lock;
    public final BoolHolder result;
    public final CountDownLatch latch;

    public ConfigLoadTask(SystemSetActivity activity, int index, String key,
                          Object lock, BoolHolder result, CountDownLatch latch) {
        this.activity = activity;
        this.index = index;
        this.key = key;
        this.lock = lock;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            Machine.DetectParams params = this.activity.systemParamSet.params;
            JSONObject paramsJson = params.toJson();
            List<SmartMonitor> list = activity.systemParamSet.getCameras();
            SmartMonitor session = list.get(this.index);
            // Parameters are sent first; if this throws, the ROI step is skipped and the task is
            // marked failed.
            session.serverApi.setSystemParamsRetry(paramsJson, 3, 10000, key);
            if (!params.detailArithmetic) {
                SmartMonitor.RoiSet roiSet = new SmartMonitor.RoiSet();
                JSONObject roiJson;
                // The camera's ROI set is serialised and rebuilt into a new RoiSet, so the edits
                // below go to that rebuilt set and session.roiSet stays as it was until the upload
                // returns.
                try {
                    roiJson = session.roiSet.toJson();
                    roiSet = new SmartMonitor.RoiSet(roiJson);
                } catch (JSONException je) {
                    je.printStackTrace();
                    // Rethrown so the outer catch flags the failure; the trace is printed twice.
                    throw je;
                }
                int alarmArea = params.alarmAreas;
                int filterSize = params.filterSize;
                // Only mode 0 ROIs take the global values, e.g. with alarmAreas 500 and filterSize
                // 3 each such ROI gets setSizeLimit(0, 500), setSizeLimit(1, 500) and range {3,
                // 3}; ROIs of other modes keep theirs, and the same rule runs over all four
                // stages.
                for (Roi roi : roiSet.firstStageRois) {
                    if (roi.mode == 0) {
                        roi.setSizeLimit(0, alarmArea);
                        roi.setSizeLimit(1, alarmArea);
                        roi.range[0] = filterSize;
                        roi.range[1] = filterSize;
                    }
                }
                for (Roi roi : roiSet.secondStageRois) {
                    if (roi.mode == 0) {
                        roi.setSizeLimit(0, alarmArea);
                        roi.setSizeLimit(1, alarmArea);
                        roi.range[0] = filterSize;
                        roi.range[1] = filterSize;
                    }
                }
                for (Roi roi : roiSet.thirdStageRois) {
                    if (roi.mode == 0) {
                        roi.setSizeLimit(0, alarmArea);
                        roi.setSizeLimit(1, alarmArea);
                        roi.range[0] = filterSize;
                        roi.range[1] = filterSize;
                    }
                }
                for (Roi roi : roiSet.fourthStageRois) {
                    if (roi.mode == 0) {
                        roi.setSizeLimit(0, alarmArea);
                        roi.setSizeLimit(1, alarmArea);
                        roi.range[0] = filterSize;
                        roi.range[1] = filterSize;
                    }
                }
                roiJson = roiSet.toJson();
                session.serverApi.setAllRoiParamsRetry(roiJson, 3, key);
                // Assigned only after setAllRoiParamsRetry returns without throwing.
                session.roiSet = roiSet;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only ever set to true, never reset here, so it records whether any sharing task
            // failed.
            synchronized (lock) {
                result.value = true;
            }
        } finally {
            // Runs on success and on failure alike; without it a waiter on the latch would stay
            // blocked.
            latch.countDown();
        }
    }
}
