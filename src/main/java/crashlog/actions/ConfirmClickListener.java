/*
 * Confirm button of the crash-log upload dialog. It replaces any progress dialog on the activity
 * with a new horizontal one, then starts a LogUploadTask on its own thread, which updates the
 * progress and later dismisses the dialog.
 */
package crashlog.actions;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.crashlogpage.activity.CrashLogActivity;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final CrashLogActivity activity;

    public ConfirmClickListener(CrashLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        CrashLogActivity activity = this.activity;
        // Dismissing the old dialog first leaves progressDialog pointing only at the one that the
        // upload task will update.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        activity.progressDialog = new ProgressDialog(activity);

        //进度条样式为水平条进度
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        String message = activity.getString(R.string.tv_message_ProgressDialog);
        activity.progressDialog.setMessage(message);
        // Touches outside the dialog do not close it while the upload runs.
        activity.progressDialog.setCanceledOnTouchOutside(false);
        // 沉浸式全屏
        activity.progressDialog.getWindow().getDecorView().setSystemUiVisibility(5894);
        // 显示进度条
        activity.progressDialog.show();
        Runnable startUpload = new LogUploadTask(activity);
        Thread uploadThread = new Thread(startUpload);
        uploadThread.start();
    }

}
