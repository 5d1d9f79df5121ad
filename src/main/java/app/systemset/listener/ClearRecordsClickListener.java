/*
 * Click handler for clearing camera counts. It returns without a message when the fragment's
 * hasPermission check fails, and shows an offline toast when the model's stateCode is -6.
 * Otherwise it starts ClearCameraCountTask on the application executor with the logged-in account
 * name, or an empty name when nobody is logged in.
 */
package app.systemset.listener;

import android.view.View;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import app.camera.model.UserAccount;
import app.support.ToastUtil;

public class ClearRecordsClickListener implements View.OnClickListener {
    public final SystemFunctionFragment owner;

    public ClearRecordsClickListener(SystemFunctionFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        SystemFunctionFragment f = owner;
        if (!f.hasPermission()) {
            return;
        }
        if (f.model.stateCode == -6) {
            ToastUtil.showToast(f.activityRef.get(), f.getString(R.string.tv_message_Operation_failed_camera_offline_info_ToastUtil));
        } else if (f.isVisibleToUser) {
            ToastUtil.showToast(f.activityRef.get(), f.getString(R.string.tv_message_Clearing_info_ToastUtil));
        } else {
            // isVisibleToUser is set before the task is queued, so later clicks while it stays set
            // only show the clearing toast.
            f.isVisibleToUser = true;
            UserAccount user = MyApplication.instance.user;
            String userName = user != null
                    ? user.account
                    : "";
            ClearCameraCountTask task = new ClearCameraCountTask(f, userName);
            MyApplication.executor.execute(task);
        }
    }
}
