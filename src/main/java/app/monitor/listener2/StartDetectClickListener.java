/*
 * Confirm handler for the start-detection prompt: it closes the dialog and marks a socket request
 * as pending. It then runs an AddTemplateTask on the shared executor for the monitor at the stored
 * position, with the layout's current detect mode and the logged-in account.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;

// 实现开始检测按钮监听
public class StartDetectClickListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;
    public final int index;

    public StartDetectClickListener(MonitorGroupLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        MonitorGroupLayout layout = this.layout;
        int position = this.index;

        SmartMonitor machine = layout.smartMonitors.get(position);
        // The mode is read when the button is pressed, not when the listener was built, so a mode
        // change made in between is used.
        int mode = layout.detectMode;

        // Set on the UI thread before the task is queued, so the flag is already raised while the
        // request runs.
        layout.socketRequestPending = true;
        UserAccount user = MyApplication.instance.user;
        // With no user object, an empty account string is passed on in its place.
        String account = user != null ? user.account : "";
        AddTemplateTask task = new AddTemplateTask(layout, mode, machine, account, position);
        MyApplication.executor.execute(task);
    }
}
