package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.UserAccount;

/**
 * Confirm button of the top bar's "save ROI params?" dialog: saves the drawn ROIs on every
 * camera, then sends finish_roiset.
 */
public class SaveRoiConfirmListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;

    public SaveRoiConfirmListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        layout.inProgress = true;
        UserAccount user = MyApplication.instance.user;
        String account = user != null ? user.account : "";
        final SaveRoiParamsTask saveTask = new SaveRoiParamsTask(layout, account);
        final FinishRoiSetTask finishTask = new FinishRoiSetTask(layout);
        MyApplication.executor.execute(new Runnable() {
            @Override
            public void run() {
                saveTask.run();
                finishTask.run();
            }
        });
    }
}
