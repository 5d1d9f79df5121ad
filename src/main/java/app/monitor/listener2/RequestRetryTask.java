/*
 * Background job that sends a shutupAlarm request for the group's main monitor, retrying on
 * failure; every error is only printed, never passed to the caller.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

import java.io.IOException;

public class RequestRetryTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final String requestParam;

    public RequestRetryTask(MonitorGroupLayout layout,String requestParam) {
        this.layout = layout;
        this.requestParam = requestParam;
    }

    @Override
    public void run() {
        try {

            SmartMonitor.ServerApi serverApi = layout.mainMonitor.serverApi;
            String requestParam = this.requestParam;

            // One stamp id is taken before the loop, so every attempt sends the same id.
            String requestId = layout.mainMonitor.nextStampId();
            // Up to three attempts before giving up
            for (int reTry = 0; reTry < 3; reTry++) {
                try {
                    serverApi.shutupAlarm(requestId, requestParam);
                    // The first successful call ends the task.
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // After three failures this IOException is caught by the outer handler just below, so
            // it is only printed.
            throw new IOException("请求失败！");
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
