/*
 * Handles the network-check button. It hides the keyboard and dismisses the warning dialog, shows
 * an indeterminate progress dialog, then runs LogUploadTask on the shared application executor
 * with that dialog.
 */
package app.mainpage.listener;

import android.view.View;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.dialog.HorizontalProgressDialog;

/**
 * 检测网络 按钮监听器
 */
public class CheckNetworkClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public CheckNetworkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //首先隐藏输入法
        MainActivity.hideKeyboard(activity, activity.warningDialog);

        activity.warningDialog.dismiss();
        activity.warningDialog = null;
        //显示检测网络加载框
        final HorizontalProgressDialog dialog = new HorizontalProgressDialog(activity, R.style.Theme_Prompt_Dialog);
        dialog.titleView.setText(activity.getString(R.string.tv_title_loading_dialog));
        dialog.messageView.setText(activity.getString(R.string.tv_message_Checking_networking_CheckAllInjectMachineDialog));
        dialog.progressBar.setIndeterminate(true);
        dialog.show();

        LogUploadTask logUploadTask = new LogUploadTask(activity, dialog);
        MyApplication.instance.executor.execute(logUploadTask);
    }

}
