/*
 * Background redetect request that sends the current detect index, every smart monitor's machine
 * id and the file filePath/fileName through the main monitor's server API. On success it posts a
 * UI step that resets resultReceived, records the send time in lastRedetectTime and arms a
 * 3-second timeout check. On failure it clears redetecting and shows an abnormal dialog. A finally
 * post clears socketRequestPending in both cases.
 */
package app.monitor.listener2;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 补检任务（重新检测任务）
 */
public class DetectUploadTask implements Runnable{

    public final MonitorGroupLayout layout;
    public final String filePath;
    public final String fileName;

    public DetectUploadTask(MonitorGroupLayout layout, String filePath, String fileName){
        this.layout = layout;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            JSONObject jobj = new JSONObject();
            // Payload: detect_index is mainMonitor.curDetect and uuids holds the machineId of
            // every smart monitor. An empty smartMonitors list sends an empty array.
            jobj.put("detect_index", layout.mainMonitor.curDetect);
            JSONArray array = new JSONArray();
            for (SmartMonitor machine : layout.smartMonitors) {
                array.put(machine.machineId);
            }
            jobj.put("uuids", array);
            // If redetect throws, the timeout setup is skipped and control goes straight to the
            // failure post.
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
                            // Only the check whose stamp matches the latest lastRedetectTime runs
                            // on; an older one exits once a newer request has restamped the field.
                            if(startTime != layout.lastRedetectTime) return;
                            // If a result has already arrived, the check ends here and leaves
                            // redetecting as it is.
                            if(layout.resultReceived) return;
                            int state = layout.detectConfig.stateCode;
                            boolean busy = layout.mainMonitor.paused;
                            // Timeout handling runs only while the main monitor is paused and
                            // stateCode is 3 or -1; in any other state nothing is retried.
                            if((state == 3 || state == -1) && busy){
                                layout.runDetectWithTimeout(layout.getContext().getString(R.string.tv_message_Getting_test_results_timed_out_info_ToastUtil),true,false);
                            }
                            // Reached only when no result was received, so such a check always
                            // leaves redetecting false, whether or not the timeout path fired.
                            layout.redetecting = false;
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
                    if(((Activity) layout.context).isFinishing()) return;
                    layout.redetecting = false;
                    layout.showAbnormalDialog(layout.getContext().getString(R.string.tv_message_Redetection_failed_AbnormalDialog));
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
