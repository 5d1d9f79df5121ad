/*
 * Reports a failed update-package download. It shows a toast and, if a loading dialog is open,
 * dismisses it and clears activity.loadingDialog, so a second run changes nothing.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.support.ToastUtil;

public class DownloadFailedRunnable implements Runnable {

	public final MainActivity activity;
	
	public DownloadFailedRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Update_package_download_failed_info_ToastUtil));
        //隐藏普通加载框
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
	}

}
