/*
 * Menu-button handler for the monitor page top bar. When the bar has a button listener, it starts
 * a LoginRetryTask on the application executor. The task gets the activity, the main camera of the
 * activity's current machine and the logged-in account.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity.MonitorActivityButtonListener;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.monitor.callback.LoginRetryTask;

//首页标题栏菜单点击事件
public class TopBarMenuClickListener implements View.OnClickListener {
    public final MonitorPageTopBar topBar;

    public TopBarMenuClickListener(MonitorPageTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        // 先确保悬浮窗被关闭
        if (this.topBar.warnPopup != null) {
            this.topBar.warnPopup.dismiss();
        }

        // With no buttonClickListener set, the click only closes the popup.
        if (this.topBar.buttonClickListener != null){
            // The cast requires the listener to be a MonitorActivityButtonListener; any other type
            // throws ClassCastException here, after the popup is already dismissed.
            MonitorActivityButtonListener listener=
                    (MonitorActivityButtonListener) this.topBar.buttonClickListener;

            MonitorActivity activity=
                    listener.activity;

            // The retry targets only the main camera of the activity's current machine.
            SmartMonitor machineSession=
                    activity.currentMachine.getMainCamera();

            UserAccount user=
                    MyApplication.instance.user;

            // When signed out, an empty account string is passed instead of null.
            String userAccount=
                    user ==null?"": user.account;

            LoginRetryTask loginRetryTask=
                    new LoginRetryTask(activity, machineSession, userAccount);

            MyApplication.executor.execute(loginRetryTask);
        }
    }
}
