/*
 * Positive-button handler of the upload confirmation. It closes the dialog, replaces the
 * activity's shared progressDialog with a fresh horizontal one, and starts LogUploadTask on a new
 * thread. That task updates and later dismisses the same dialog.
 */
package app.debuglog.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.debuglogpage.DebugLogActivity;

public class ConfirmUploadListener implements DialogInterface.OnClickListener {

    public final DebugLogActivity activity;

    public ConfirmUploadListener(DebugLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 显示进度条
        if (activity.progressDialog != null) {
            // An earlier progress dialog is dismissed before the field is overwritten, so it is
            // not left on screen.
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setMessage(activity.getString(R.string.tv_message_ProgressDialog));
        // Touching outside cannot close it; LogUploadTask dismisses it when the upload ends.
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.show();
        new Thread(new LogUploadTask(activity)).start();
    }
}
