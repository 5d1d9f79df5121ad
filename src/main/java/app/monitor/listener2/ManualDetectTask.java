/*
 * Sends a manual capture request for one detection index on whatever thread runs this task, then
 * reports back through the layout's UI handler. The request holds the index and a mold index of
 * -1. If the reply names a turntable error, the layout's showManualCaptureDialog is called for the
 * same index. Any exception clears waitingDetect and shows a failure toast. socketRequestPending
 * is cleared in every case, and both updates are posted to the UI thread and skipped while the
 * activity is finishing.
 */
package app.monitor.listener2;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import org.json.JSONObject;

import app.ui.helper.ViewHelper;

public class ManualDetectTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final int index;
    public final String templateName;

    public ManualDetectTask(MonitorGroupLayout layout, int index, String templateName) {
        this.layout = layout;
        this.index = index;
        this.templateName = templateName;
    }

    @Override
    public void run() {
        try {
            JSONObject req = new JSONObject();
            req.put("detect_index", this.index);
            req.put("fix_mold_index", -1);
            JSONObject response = this.layout.mainMonitor.serverApi.manualCatch(req, this.templateName);
            // Checking has() first keeps getString from throwing when the reply carries no
            // error_type; any error type other than turntable is ignored here.
            if (response.has("error_type") && response.getString("error_type").equals("turntable")) {
                MonitorGroupLayout.showManualCaptureDialog(this.layout, this.index);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) ManualDetectTask.this.layout.context).isFinishing()) {
                        return;
                    }
                    ManualDetectTask.this.layout.waitingDetect = false;
                    ViewHelper.showGroupToast(ManualDetectTask.this.layout, R.string.tv_message_Manual_capture_failed_info_ToastUtil, ManualDetectTask.this.layout.context);
                }
            });
        } finally {
            this.layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) ManualDetectTask.this.layout.context).isFinishing()) {
                        return;
                    }
                    ManualDetectTask.this.layout.socketRequestPending = false;
                }
            });
        }
    }
}
