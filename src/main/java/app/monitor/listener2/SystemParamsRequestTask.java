package app.monitor.listener2;

import android.app.Activity;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import org.json.JSONObject;

import app.camera.model.Machine;

/**
 * Reads the machine parameters from the main camera and stores them on the machine.
 */
public class SystemParamsRequestTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final String account;

    public SystemParamsRequestTask(MonitorGroupLayout layout, String account) {
        this.layout = layout;
        this.account = account;
    }

    @Override
    public void run() {
        try {
            JSONObject json = layout.mainMonitor.serverApi.getSystemParamsRetry(3, account);
            final Machine.DetectParams params = new Machine.DetectParams(json);
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    layout.detectConfig.params = params;
                    layout.systemParamsRequested = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    layout.systemParamsRequested = false;
                }
            });
        }
    }
}
