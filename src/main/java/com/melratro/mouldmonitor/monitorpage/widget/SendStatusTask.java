/*
 * Sends a JSON body with status start or stop, per the start flag, through the layout's server API
 * together with the request tag. Any exception posts a failure toast to the layout's UI handler.
 */
package com.melratro.mouldmonitor.monitorpage.widget;

import org.json.JSONObject;

public class SendStatusTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final boolean start;
    public final String requestTag;

    public SendStatusTask(MonitorGroupLayout layout, boolean start, String requestTag) {
        this.layout = layout;
        this.start = start;
        this.requestTag = requestTag;
    }

    @Override
    public void run() {
        try {
            JSONObject sendObject = new JSONObject();
            if (start) {
                sendObject.put("status", "start");
            } else {
                sendObject.put("status", "stop");
            }
            layout.mainMonitor.serverApi.setStatus(sendObject, requestTag);

        } catch (Exception e) {
            e.printStackTrace();
            layout.uiHandler.post(new DetectionFailureToast(this));
        } finally {
            // Posted after success and failure alike, so the pending flag is reset either way.
            layout.uiHandler.post(new ResetBusyFlag(this));
        }
    }

}
