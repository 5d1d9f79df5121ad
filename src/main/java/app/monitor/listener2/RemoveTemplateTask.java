/*
 * Sends a resample request on whatever thread runs this task. The request names one monitor by
 * machine id, or omits the uuid list when the index is -1, and it carries the removeTemplate flag.
 * A failure posts a resampling-failure toast, and socketRequestPending is cleared afterwards in
 * every case. Both updates go through the layout's UI handler and are skipped while the activity
 * is finishing.
 */
package app.monitor.listener2;

import android.app.Activity;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.helper.ViewHelper;

public class RemoveTemplateTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final int index;
    public final boolean removeTemplate;
    public final String templateName;

    public RemoveTemplateTask(MonitorGroupLayout layout, int index, boolean remove, String templateName) {
        this.layout = layout;
        this.index = index;
        this.removeTemplate = remove;
        this.templateName = templateName;
    }

    @Override
    public void run() {
        try {
            JSONObject req = new JSONObject();
            JSONArray uuids = new JSONArray();
            // An index of -1 leaves the uuids key out of the request entirely, instead of sending
            // an empty array.
            if (this.index != -1) {
                // An index that smartMonitors can't resolve throws here, before resample is
                // called, and ends in the failure toast.
                uuids.put(this.layout.smartMonitors.get(this.index).machineId);
                req.put("uuids", uuids);
            }
            req.put("remove_template", this.removeTemplate);
            this.layout.mainMonitor.serverApi.resample(req, this.templateName);
        } catch (Exception e) {
            e.printStackTrace();
            this.layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) RemoveTemplateTask.this.layout.context).isFinishing()) {
                        return;
                    }
                    ViewHelper.showGroupToast(RemoveTemplateTask.this.layout, R.string.tv_message_Resampling_failure_info_ToastUtil, RemoveTemplateTask.this.layout.context);
                }
            });
        } finally {
            // Posting through uiHandler keeps the flag change on the UI thread, whether the
            // request succeeded or failed.
            this.layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) RemoveTemplateTask.this.layout.context).isFinishing()) {
                        return;
                    }
                    RemoveTemplateTask.this.layout.socketRequestPending = false;
                }
            });
        }
    }
}
