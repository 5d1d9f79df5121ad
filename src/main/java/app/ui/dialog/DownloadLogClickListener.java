/*
 * Starts a camera log export from the download dialog after four checks, in order: no download is
 * running, a description is entered, at least one of the five content boxes is ticked, and the
 * phone's Wi-Fi is the project's network. Any failed check shows a toast and leaves the dialog
 * unchanged. On success the dialog is locked into the downloading state, and a ProjectLogExporter
 * is run on the application's executor with the description and the current account.
 */
package app.ui.dialog;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import app.camera.model.UserAccount;
import app.support.ToastUtil;

public class DownloadLogClickListener implements View.OnClickListener{

    public final DownloadCameraLogDialog task;

    public DownloadLogClickListener(DownloadCameraLogDialog task){
        this.task = task;
    }

    @Override
    public void onClick(View v) {
       // 1 表示正在下载日志
       if (task.downloadState == 1) {
           ToastUtil.showToast(task.context, task.context.getString(R.string.tv_message_Downloading_Log_info_ToastUtil));
       }else{
           String logDescription = task.describeInput.getText().toString();
           if (logDescription.length() == 0) {
               ToastUtil.showToast(task.context, task.context.getString(R.string.tv_message_Enter_log_description_info_ToastUtil));
               return;
           }
           else {
               if (task.templatePictureBox.isChecked() || task.detectResultPictureBox.isChecked() || task.projectConfigBox.isChecked() || task.operationRecordBox.isChecked()|| task.logBox.isChecked()) {
                   WifiManager wifiManager = (WifiManager) task.context.getSystemService(Context.WIFI_SERVICE);
                   WifiInfo connectedWifiInfo = wifiManager.getConnectionInfo();
                   // The match is exact, so project.path must be stored in the form getSSID
                   // reports, which wraps named networks in double quotes.
                   if(!task.project.path.equals(connectedWifiInfo.getSSID())){
                       ToastUtil.showToast(task.context, task.context.getString(R.string.tv_message_Not_connected_WIFI_info_ToastUtil));
                       return;
                   }
                   // The state is set before the export starts, so repeated taps hit the
                   // downloading toast instead of starting a second export.
                   task.downloadState = 1;
                   String s = task.context.getString(R.string.tv_schedule_tip_task_status_downloading_download_camera_log, 0);
                   task.scheduleTip.setText(s);
                   task.progressBar.setIndeterminate(true);
                   task.scheduleProgressCheck();
                   // The inputs are disabled so the description and the chosen content cannot
                   // change while the export runs.
                   task.describeInput.setEnabled(false);
                   task.templatePictureBox.setEnabled(false);
                   task.detectResultPictureBox.setEnabled(false);
                   task.projectConfigBox.setEnabled(false);
                   task.operationRecordBox.setEnabled(false);
                   task.logBox.setEnabled(false);
                   UserAccount currentUser = MyApplication.instance.user;
                   // When no user is logged in, the export runs with an empty account name.
                   String user = currentUser != null ? currentUser.account : "";
                   ProjectLogExporter projectLogExporter = new ProjectLogExporter(task,logDescription, user);
                   MyApplication.executor.execute(projectLogExporter);
               }
               else {
                   ToastUtil.showToast(task.context, task.context.getString(R.string.tv_message_Select_log_file_type_info_ToastUtil));
               }
           }
       }
    }


}
