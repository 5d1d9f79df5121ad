/*
 * Asks the server, through the main monitor's API, to run detection again for one session or for
 * all of them. It then tracks on the UI thread whether a result arrives in time. The request
 * carries the chosen sessions' machine ids and a detect index taken from their detectState. After
 * sending, resultReceived is cleared and lastRedetectTime is stamped. A check 3000 ms later starts
 * the timeout path if no newer request was made, no result has come and the state calls for it. A
 * failure clears redetecting and shows a toast. The finally block clears socketRequestPending
 * unless the activity is finishing.
 */
package app.monitor.listener2;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import app.camera.model.SmartMonitor;
import app.ui.helper.ViewHelper;

public class SendDetectRequestTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final int index;
    public final String detectMode;
    public final String uuid;

    public SendDetectRequestTask(MonitorGroupLayout layout, int index, String detectMode, String uuid) {
        this.layout = layout;
        this.index = index;
        this.detectMode = detectMode;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray uuids = new JSONArray();
            // Stays 0 if no session is added, and in that case the request still goes out with an
            // empty uuids array.
            int lastDetectIndex = 0;
            // Index -1 means all sessions. Sessions whose detectState is -1 are skipped.
            if (index == -1) {
                for (SmartMonitor machineSession : layout.smartMonitors) {
                    if (machineSession.detectState == -1) {
                        //如果之前没发过检测请求，则不需要重新检测
                        continue;
                    }
                    uuids.put(machineSession.machineId);//添加已发出检测请求的相机
                    // Overwritten for each session, so with detectState values 2, -1 and 5, the
                    // first and third ids are sent with detect_index 5.
                    lastDetectIndex = machineSession.detectState;
                }
            } else {
                SmartMonitor machineSession = layout.smartMonitors.get(index);
                // The early return is inside the try, so the finally block still runs and clears
                // socketRequestPending even though nothing was sent.
                if (machineSession.detectState == -1) {
                    //如果之前没发过检测请求，则不需要重新检测
                    return;
                } else {
                    uuids.put(machineSession.machineId);
                    lastDetectIndex = machineSession.detectState;
                }
            }
            jsonObject.put("detect_index", lastDetectIndex);
            jsonObject.put("uuids", uuids);

            // A blocking network call on this worker thread; anything it throws goes to the catch
            // block below.
            layout.mainMonitor.serverApi.redetect(jsonObject, detectMode, uuid);
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //检测当前界面状态
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    // Cleared here so the delayed check below can tell whether a result has come
                    // in since this request.
                    layout.resultReceived = false;//向服务其发送完检测模式的切换请求
                    long now = System.currentTimeMillis();
                    // The timestamp lets a delayed check stop when a later redetect has replaced
                    // this one.
                    layout.lastRedetectTime = now;
                    // Runs on the UI thread 3000 ms after the request was sent.
                    layout.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //检测当前界面状态
                            if (((Activity) layout.context).isFinishing()) {
                                return;
                            }
                            // now is the captured value, so a mismatch means another request has
                            // stamped lastRedetectTime since then, and this check belongs to the
                            // older one.
                            if (now != layout.lastRedetectTime) {
                                //不是最近一次切换检测模式
                                return;
                            }

                            // 当前检测模式切换结果是否已加载
                            if (layout.resultReceived) {
                                return;
                            }

                            // The timeout path runs only when the state code is 3 or -1 and the
                            // main monitor is paused; code 3 with paused false does nothing.
                            int rc = layout.detectConfig.stateCode;
                            boolean quitNow = layout.mainMonitor.paused;
                            if ((rc == 3 || rc == -1) && quitNow) {
                                String msg = layout.getContext().getString(R.string.tv_message_Getting_test_results_timed_out_info_ToastUtil);
                                layout.runDetectWithTimeout(msg, true, false);
                            }
                        }
                    }, 3000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            //向服务其发送完检测模式的切换请求失败
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //检测当前界面状态
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    // Here redetecting is cleared only on failure.
                    layout.redetecting = false;//添加检测模式失败
                    ViewHelper.showGroupToast(layout, R.string.tv_message_Failed_adddetect_mode_info_ToastUtil, layout.context);
                }
            });
        } finally {
            // Posted from finally after any success or failure post from this thread, so the
            // handler runs it after them.
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //检测当前界面状态
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    layout.socketRequestPending = false;//切换检测模式的请求流程结束
                }
            });
        }
    }
}
