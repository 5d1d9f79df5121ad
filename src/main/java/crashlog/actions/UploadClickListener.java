package crashlog.actions;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.crashlogpage.activity.CrashLogActivity;

import app.support.ToastUtil;

import java.io.File;
import java.util.Objects;

/**
 * Asks for confirmation only when the crash log file exists. Otherwise it shows the no-log toast.
 */
public class UploadClickListener implements View.OnClickListener {
    public final CrashLogActivity activity;

    public UploadClickListener(CrashLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 上传日志文件
        String path = activity.getExternalMediaDirs()[0].toString() + File.separator + "app_crash_log" + File.separator + "log.txt";
        // The path is <first external media dir>/app_crash_log/log.txt.
        File logFile = new File(path);
        if (!logFile.exists()) {
            String message = activity.getString(R.string.tv_message_no_crash_logs_info_ToastUtil);
            ToastUtil.showToast(activity, message);
        } else {
            int index = CrashLogActivity.initialIndex;
            Objects.requireNonNull(activity);
            c.b.c.e_2.a builder = new c.b.c.e_2.a(activity);

            AlertController.b_2 params = builder.a;
            params.f = params.a.getText(R.string.tv_message_UploadLogDialog);

            String cancelName = activity.getString(R.string.btn_cancel);
            // Cancel only closes the dialog. Confirm opens a progress dialog and starts the
            // upload.
            builder.b(cancelName, new CancelClickListener(activity));

            String confirmName = activity.getString(R.string.btn_confirm);
            builder.c(confirmName, new ConfirmClickListener(activity));

            Dialog dialog = builder.a();
            // 沉浸式全屏
            dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.show();
        }
    }

}
