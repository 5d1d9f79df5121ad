/*
 * Dialog button handler that closes the dialog, picks the monitor at a fixed position in the
 * layout, and starts a LoadTempFilesTask for it on the application's executor with the current
 * account name.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;

import java.util.List;

public class GroupItemDialogClickListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;
    public final int position;

    public GroupItemDialogClickListener(MonitorGroupLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SmartMonitor smartMonitor;
        dialog.dismiss();
        MonitorGroupLayout layout = this.layout;
        int index = this.position;
        List<SmartMonitor> smartMonitors = layout.smartMonitors;
        // position must be a valid index into smartMonitors, or get throws
        // IndexOutOfBoundsException.
        smartMonitor = smartMonitors.get(index);
        // The layout's detectMode is read at click time and passed as the task's count argument.
        int tempCountAll = layout.detectMode;
        UserAccount user = MyApplication.instance.user;
        // With no logged-in user the task receives an empty account name rather than null.
        String accountName = user != null ? user.account : "";
        LoadTempFilesTask load;
        load = new LoadTempFilesTask(layout, tempCountAll, smartMonitor, accountName);
        // The load is handed to MyApplication.executor instead of running inside the click
        // handler.
        MyApplication.executor.execute(load);
    }
}
