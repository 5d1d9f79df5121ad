/*
 * Sends a manual capture request, with a detect index and a fix-mold index, through the main
 * monitor's API on a worker thread. A reply with an error_string clears waitingDetect and shows
 * that text. An exception clears waitingDetect on the UI thread and shows a fixed failure toast.
 * socketRequestPending is cleared from the finally block in either case.
 */
package app.monitor.listener2;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import org.json.JSONObject;

import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

public class SendManualCaptureTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final int detectIndex;
    public final int fixMoldIndex;
    public final String token;

    public SendManualCaptureTask(MonitorGroupLayout layout, int detectIndex, int fixMoldIndex, String token) {
        this.layout = layout;
        this.detectIndex = detectIndex;
        this.fixMoldIndex = fixMoldIndex;
        this.token = token;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("detect_index", detectIndex);
            jsonObject.put("fix_mold_index", fixMoldIndex);

            //向服务器发出手动抓图请求
            JSONObject ret = layout.mainMonitor.serverApi.manualCatch(jsonObject, token);
            // A reply without error_string counts as success and leaves waitingDetect set.
            if (ret.has("error_string")) {
                String errstr = ret.getString("error_string");
                // On this path the server's own error text is shown, not the fixed message used in
                // the catch branch.
                layout.waitingDetect = false;//请求手动抓图失败
                ToastUtil.showToast(layout.context, errstr);
            }
        } catch (Exception e) {
            e.printStackTrace();

            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //检测当前界面状态
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    layout.waitingDetect = false;//发送手动抓图命令失败
                    ViewHelper.showGroupToast(layout, R.string.tv_message_Manual_capture_failed_info_ToastUtil, layout.context);
                }
            });
        } finally {
            // Posted after an error reply or an exception too, so the pending flag does not stay
            // set; it is skipped only when the activity is finishing.
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    //检测当前界面状态
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    layout.socketRequestPending = false;//手动抓图命令请求已完成
                }
            });
        }
    }
}
