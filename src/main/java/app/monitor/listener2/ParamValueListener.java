/*
 * Status callback that copies each new status into layout.subMonitor.statusCode, writing the field
 * only when the value differs from the one already stored.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.MessageClient;

/**
 * 状态回调时更新状态码
 */
public class ParamValueListener implements MessageClient.StatusListener {

    public final MonitorGroupLayout layout;

    public ParamValueListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStatusChanged(int status) {
        MessageClient client = layout.subMonitor;
        if(client.statusCode != status){
            client.statusCode = status;
        }
    }
}
