/*
 * When the dialog is confirmed, clears the ROI selection on the monitor view at the stored index
 * and queues a DeleteRoiTask on the shared executor with the current user's account. Views whose
 * displayMode is not 0 are left as they are; the click only closes the dialog.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.UserAccount;
import app.monitor.layout.DeleteRoiTask;
import app.monitor.layout.MonitorView;

public class ConfirmClearTemplateListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;
    public final int index;

    public ConfirmClearTemplateListener(MonitorGroupLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        MonitorView monitorView =layout.monitorViews[index];

        if (monitorView.displayMode==0) {
            monitorView.setSelectROIItem(null);

            UserAccount user = MyApplication.instance.user;
            // With no logged-in user an empty account string is passed instead of null.
            String userAccount=
                    user==null?"": user.account;
            DeleteRoiTask deleteRoiTask=
                    new DeleteRoiTask(monitorView, userAccount);
            MyApplication.executor.execute(deleteRoiTask);
        }
    }
}
