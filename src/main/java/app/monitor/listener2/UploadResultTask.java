/*
 * Background job that uploads one monitor's detect state and then arms a result-timeout check on
 * the UI thread. It reads the SmartMonitor at index, sends its machineId and detectState through
 * the main monitor's serverApi.addTemplate, then on the UI thread clears resultReceived, stamps
 * lastRedetectTime and schedules a check 3000 ms later. Any exception posts redetecting = false
 * and a toast. Every exit, including the early return, posts socketRequestPending = false from
 * finally.
 */
package app.monitor.listener2;

import android.app.Activity;

import app.camera.model.SmartMonitor;
import app.ui.helper.ViewHelper;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadResultTask implements Runnable {
    private final MonitorGroupLayout layout;
    private final int index;
    private final String url;
    private final String token;

    public UploadResultTask(MonitorGroupLayout layout, int index, String url, String token) {
        this.layout = layout;
        this.index = index;
        this.url = url;
        this.token = token;
    }

    @Override
    public void run() {
        try {
            // The request body takes the form {"detect_index": state, "uuids": [machineId]}.
            JSONObject object  = new JSONObject();
            JSONArray array = new JSONArray();
            SmartMonitor session = layout.smartMonitors.get(index);
            //没有有效的detectIndex时不发送请求
            if (session.detectState == -1){
                // Returning here skips the upload, the timeout and the toast, but finally still
                // clears socketRequestPending.
                return;
            }
            //填入设备id
            array.put(session.machineId);
            //填入最新的detect_index
            object.put("detect_index",session.detectState);
            object.put("uuids",array);
            // Any exception thrown here goes to the catch; returning normally is treated as
            // success.
            layout.mainMonitor.serverApi.addTemplate(object,url,token);
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity)layout.context).isFinishing()){
                        return;
                    }
                    //上传用户操作成功后，将结果是否收到变为否；
                    layout.resultReceived = false;
                    //记录本次请求的时间戳
                    long now = System.currentTimeMillis();
                    //设置上一次重检时间戳，
                    layout.lastRedetectTime = now;
                    // now is captured by the delayed check; a newer upload overwrites
                    // lastRedetectTime, so the older check sees a mismatch and stays quiet.
                    layout.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (((Activity)layout.context).isFinishing()){
                                return;
                            }
                            //发生了新的重检操作，就不再显示检测超时，让最新的重检去处理
                            if (now != layout.lastRedetectTime){
                                return;
                            }
                            //如果收到了结果，则跳过，不再显示检测超时提示
                            if (layout.resultReceived){
                                return;
                            }
                            //只有检测模式为3或-1且仍在检测时，才提示检测超时
                            int detectMode = layout.detectConfig.stateCode;
                            // The timeout is shown only when stateCode is 3 or -1 and
                            // mainMonitor.paused is true.
                            boolean detecting = layout.mainMonitor.paused;
                            if ((detectMode == 3 || detectMode == -1) && detecting){
                                layout.runDetectWithTimeout(layout.getContext().getString(R.string.tv_message_Getting_test_results_timed_out_info_ToastUtil),true,false);
                            }
                        }
                    },3000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity)layout.context).isFinishing()){
                        return;
                    }
                    // redetecting is reset only on this failure path; the success path leaves it
                    // as it is.
                    layout.redetecting = false;
                    ViewHelper.showGroupToast(layout, R.string.tv_message_Failed_add_template_Check_detection_result_info_ToastUtil, layout.context);
                }
            });
        } finally {
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity)layout.context).isFinishing()){
                        return;
                    }
                    // Runs after the success or failure post already queued, and also after the
                    // early return.
                    layout.socketRequestPending = false;
                }
            });
        }
    }
}
