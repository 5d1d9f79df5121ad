/*
 * On confirmation, closes the dialog, marks a socket request as pending on the layout and runs a
 * RemoveTemplateTask for the stored position on the shared executor. The current user's account
 * name is passed along, or an empty string when no user is set.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import app.camera.model.UserAccount;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

/**
 * 确认弹窗点击事件
 * 确认后在后台执行 RemoveTemplateTask
 */
public class StartTestDialogListener implements DialogInterface.OnClickListener {
    public final int position;
    public final MonitorGroupLayout layout;

    /**
     * 构造方法
     *
     * @param layout   监控控件
     * @param position 监控位置
     */
    public StartTestDialogListener(MonitorGroupLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭弹窗
        dialog.dismiss();

        // Set on the clicking thread before the task is queued, so the flag is already true when
        // the background work starts.
        layout.socketRequestPending = true;

        // 获取用户信息
        UserAccount user = MyApplication.instance.user;
        String username = user != null ? user.account : "";

        // The third argument is always true for this listener.
        RemoveTemplateTask task = new RemoveTemplateTask(layout, position, true, username);
        MyApplication.executor.execute(task);
    }
}
