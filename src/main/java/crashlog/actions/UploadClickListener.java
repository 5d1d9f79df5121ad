/*
 * Handles the crash log page's upload button. When the log file is missing it only shows a toast.
 * Otherwise it asks for confirmation in a dialog whose confirm button starts the upload through
 * ConfirmClickListener and whose cancel button just closes the dialog.
 */
package crashlog.actions;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.crashlogpage.activity.CrashLogActivity;

import app.camera.util.CameraUtils;
import app.support.ToastUtil;

import java.io.File;
import java.util.Objects;

public class UploadClickListener implements View.OnClickListener {
    public final CrashLogActivity activity;

    public UploadClickListener(CrashLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 上传日志文件
        String path = CameraUtils.getExceptionLogPath(activity);
        // The same exception_log/exception.txt that the page shows and the upload sends.
        File logFile = new File(path);
        // The check happens before any dialog is built, so nothing is uploaded when there is no
        // log file.
        if (!logFile.exists()) {
            String message = activity.getString(R.string.tv_message_no_crash_logs_info_ToastUtil);
            ToastUtil.showToast(activity, message);
        } else {
            int index = CrashLogActivity.UNUSED_INDEX;
            Objects.requireNonNull(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setMessage(R.string.tv_message_UploadLogDialog);

            String cancelName = activity.getString(R.string.btn_cancel);
            // Cancel only dismisses the dialog; the upload starts only from the confirm button.
            builder.setNegativeButton(cancelName, new CancelClickListener(activity));

            String confirmName = activity.getString(R.string.btn_confirm);
            builder.setPositiveButton(confirmName, new ConfirmClickListener(activity));

            Dialog dialog = builder.create();
            // 沉浸式全屏
            dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.show();
        }
    }

}
