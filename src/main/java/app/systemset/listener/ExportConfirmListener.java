/*
 * Yes-button handler of the export confirmation. It closes the dialog and checks login and
 * permission. It then makes sure the project folder exists under the app's files directory and
 * runs a ResultDataTask on the application executor. Two host flags control it: isExporting blocks
 * repeat clicks, and isDownloading stops a second task from starting while it is set.
 * ResetRunningFlag is posted to the main looper two seconds later.
 */
package app.systemset.listener;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.melratro.mouldmonitor.application.MyApplication;

import app.camera.model.UserAccount;
import app.support.ToastUtil;

import java.io.File;

public class ExportConfirmListener implements DialogInterface.OnClickListener {
    public final AdvanceFunctionFragment host;
    public ExportConfirmListener(AdvanceFunctionFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AdvanceFunctionFragment host = this.host;
        // A failed login or permission check returns before either flag is touched, so nothing is
        // scheduled.
        if (!host.checkLoginAndPermission()) {
            return;
        }
        // A set isExporting ends the call here, before the delayed post, so repeated clicks
        // schedule nothing.
        if (host.isExporting) {
            return;
        }
        host.isExporting = true;
        String projectName = host.favPjtConfig.baseUrl;
        // If isDownloading is already set, only a toast is shown, but the delayed post at the end
        // still runs.
        if (host.isDownloading) {
            ToastUtil.showToast(host.getActivity(), "正在导出中...");
        } else {
            host.isDownloading = true;
            // Without a logged-in user, the task receives an empty account string.
            String account = "";
            UserAccount user = MyApplication.instance.user;
            if (user != null) {
                account = user.account;
            }
            File dir = host.getContext().getFilesDir();
            String path = dir.getAbsolutePath();
            // java.io.File collapses the doubled separator. If the project directory can neither
            // be found nor created, a toast is shown and no task starts.
            File file = new File(path + "//" + projectName);
            if (!file.exists() && !file.mkdirs()) {
                ToastUtil.showToast(host.getActivity(), "文件创建失败!");
                // isDownloading is cleared on failure so that a later attempt can start a task.
                host.isDownloading = false;
            } else {
                ResultDataTask task = new ResultDataTask(host, account);
                MyApplication.executor.execute(task);
            }
        }
        // This post runs on every path that gets past the isExporting check, including the toast
        // and folder-failure paths.
        Handler handler = new Handler(Looper.getMainLooper());
        long delay = 2000L;
        handler.postDelayed(new ResetRunningFlag(host), delay);
    }
}
