/*
 * Logs the user out when clicked: it closes the connection dialog, clears the user and the saved
 * account, and marks every selected Machine as disconnected. It refreshes the left bar only when
 * it shows category 0.
 */
package app.mainpage.listener;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;
import app.support.ToastUtil;

public class LogoutClickListener implements View.OnClickListener{

    public final MainActivity activity;

    public LogoutClickListener(MainActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.connectionDialog.dismiss();
        // 清除用户
        MyApplication.instance.user=null;
        // 清除用户名
        activity.topBar.setAccountButtonName(activity.getString(R.string.tv_un_logged_login_user));
        // 清除保存的用户名
        SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor=pref.edit();
        // The saved account is set to an empty string rather than removed.
        editor.putString("last_login_account", "");
        editor.apply();
        // 将服务器设置为未连接状态
        for(Machine machine:activity.selectedMachines){
            machine.connected=false;
        }
        // 让服务器列表不再选中状态
        activity.selectedMachines.clear();
        // 更新左侧菜单
        if(activity.leftBar.getDisplayMachineCategory()==0){
            activity.leftBar.refreshAdapter();
            activity.leftBar.updateTitle();
        }
        // 弹出提示信息
        ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Log_out_successfully_info_ToastUtil));
    }
}
