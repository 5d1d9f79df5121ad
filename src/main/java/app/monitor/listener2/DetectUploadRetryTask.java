/*
 * Background task that sends a redetect request through the main monitor's server API, uploading
 * filePath/fileName together with the current detect index and the machine id of each smart
 * monitor. After the call returns, a UI step clears resultReceived, stamps lastRedetectTime and
 * schedules a 3-second timeout check. That check first shows a process-abnormal dialog when
 * stateCode is -2. Otherwise, if no result came and the main monitor is paused with stateCode 3 or
 * -1, it calls runDetectWithTimeout. On an exception it clears redetecting, and the finally step
 * always clears socketRequestPending.
 */
package app.monitor.listener2;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetectUploadRetryTask implements Runnable{

    public final MonitorGroupLayout layout;
    public final String filePath;
    public final String fileName;

    public DetectUploadRetryTask(MonitorGroupLayout layout, String filePath, String fileName){
        this.layout = layout;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("detect_index", layout.mainMonitor.curDetect);
            JSONArray array = new JSONArray();
            for (SmartMonitor machine : layout.smartMonitors) {
                array.put(machine.machineId);
            }
            jobj.put("uuids", array);
            layout.mainMonitor.serverApi.redetect(jobj, filePath, fileName);
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(((Activity) layout.context).isFinishing()) return;
                    layout.resultReceived = false;
                    long startTime = System.currentTimeMillis();
                    layout.lastRedetectTime = startTime;
                    // 3秒后仍未收到结果时按超时处理
                    layout.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(((Activity) layout.context).isFinishing()) return;
                            // A later redetect overwrites lastRedetectTime, so only the newest
                            // check proceeds; a check stamped 1000 exits once the field reads
                            // 2500.
                            if(layout.lastRedetectTime != startTime) return;
                            int state = layout.detectConfig.stateCode;
                            // State -2 is tested before resultReceived, so the abnormal dialog
                            // appears even when a result has already arrived.
                            if(state == -2){
                                layout.showProcessAbnormalDialog(layout.getContext().getString(R.string.tv_message_Redetection_failed_AbnormalDialog));
                                return;
                            }
                            if(layout.resultReceived) return;
                            boolean busy = layout.mainMonitor.paused;
                            if((state == 3 || state == -1) && busy){
                                layout.runDetectWithTimeout(layout.getContext().getString(R.string.tv_message_Getting_test_results_timed_out_info_ToastUtil),true,false);
                            }
                        }
                    }, 3000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // ui更新  补检失败
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(((MonitorActivity) layout.context).isFinishing()) return;
                    // On failure, redetecting is cleared here; the success path of this task does
                    // not change it, and the dialog is shown only for stateCode -2.
                    layout.redetecting = false;
                    if(layout.detectConfig.stateCode == -2){
                        layout.showProcessAbnormalDialog(layout.getContext().getString(R.string.tv_message_Redetection_failed_AbnormalDialog));
                    }
                }
            });
        } finally {
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(((Activity) layout.context).isFinishing()) return;
                    layout.socketRequestPending = false;
                }
            });
        }
    }
}
