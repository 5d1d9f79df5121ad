/*
 * Resolves which camera update package to download and then starts the download, reporting each
 * failure with a toast on the UI thread. run checks network reachability, relabels the activity's
 * loading dialog, and looks up the first link containing "tar" in two server directories chosen by
 * type. If both lookups come back null or empty it stops. Otherwise it builds the package URL from
 * the first directory and the found name. On the UI thread it then replaces the loading dialog
 * with a download dialog and queues a FirmwareDownloadTask on the shared application executor.
 */
package app.mainpage.listener;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import app.dialog.LoadingDialog;
import app.support.ToastUtil;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import app.camera.util.CameraUtils;
import app.ui.helper.ViewHelper;

import java.util.Objects;

public class CameraUpdateDownloader implements Runnable {

	public final MainActivity activity;

	/**
	 * 1 selects the debug directories, 2 the release directories, and any other value the default
	 * camera directories.
	 */
	public final int type;

	/**
	 * Read only on the default channel, where a non-empty value replaces the server-built URL; it
	 * must not be null there, since isEmpty is called on it.
	 */
	public final String filePath;

	public CameraUpdateDownloader(MainActivity mainActivity, int i, String str) {
		this.activity = mainActivity;
		this.type = i;
		this.filePath = str;
	}

	@Override
	public void run() {
		// Each failure path shows a toast, dismisses the loading dialog and nulls the activity's
		// field, so no later step finds a closed dialog there.
		if (!CameraUtils.isNetworkReachable()) {
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Activity activity = CameraUpdateDownloader.this.activity;
					ToastUtil.showToast(activity, activity.getString(R.string.tv_message_no_Internet_switch_WIFI_info_ToastUtil));
					Dialog loadingDialog = CameraUpdateDownloader.this.activity.loadingDialog;
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						CameraUpdateDownloader.this.activity.loadingDialog = null;
					}
				}
			});
			return;
		}
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity activity = CameraUpdateDownloader.this.activity;
				if (activity.loadingDialog != null) {
					String tips = activity.getString(R.string.tv_message_Getting_update_pack_GetCameraUpdateProgramInfoDialog);
					CameraUpdateDownloader.this.activity.loadingDialog.tipsView.setText(tips);
				}
			}
		});
		String fileName;
		String fileName18;
		// Each channel has a second directory with an _18 suffix; its name takes part only in the
		// not-found check and the release logs, never in the URL.
		try {
			int i = this.type;
			if (i == 1) {
				fileName = CameraUtils.findFirstLinkContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/camera_debug/", "tar");
				fileName18 = CameraUtils.findFirstLinkContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/camera_debug_18/", "tar");
			} else if (i == 2) {
				fileName = CameraUtils.findFirstLinkContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/camera_release/", "tar");
				fileName18 = CameraUtils.findFirstLinkContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/camera_release_18/", "tar");
				Log.i("联网更新的包名(release: ", fileName);
				Log.i("联网更新的包名(release_18: ", fileName18);
			} else {
				fileName = CameraUtils.findFirstLinkContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/camera/", "tar");
				fileName18 = CameraUtils.findFirstLinkContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/camera_18/", "tar");
			}
		} catch (Exception e) {
			CameraUtils.logException(this.activity, e, "MainActivity");
			e.printStackTrace();
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Activity activity = CameraUpdateDownloader.this.activity;
					ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Failed_get_camera_update_package_info_ToastUtil));
					Dialog loadingDialog = CameraUpdateDownloader.this.activity.loadingDialog;
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						CameraUpdateDownloader.this.activity.loadingDialog = null;
					}
				}
			});
			return;
		}
		// Aborts only when both names are missing; one found name is enough to continue.
		if ((fileName == null || fileName.length() == 0) && (fileName18 == null || fileName18.length() == 0)) {
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Activity activity = CameraUpdateDownloader.this.activity;
					ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Camera_program_update_package_not_found_info_ToastUtil));
					Dialog loadingDialog = CameraUpdateDownloader.this.activity.loadingDialog;
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						CameraUpdateDownloader.this.activity.loadingDialog = null;
					}
				}
			});
			return;
		}
		int i2 = this.type;
		String str;
		if (i2 == 1) {
			str = ViewHelper.joinTwoStrings("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/camera_debug/", fileName);
		} else if (i2 == 2) {
			str = ViewHelper.joinTwoStrings("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/camera_release/", fileName);
		} else {
			str = ViewHelper.joinTwoStrings("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/camera/", fileName);
			// Example: a filePath ending in "/camera/pkg.tar" becomes the URL and makes the
			// package name "pkg.tar", the text after the last slash; a path with no slash becomes
			// the name whole.
			if (!this.filePath.isEmpty()) {
				str = this.filePath;
				String[] split = str.split("/");
				fileName = split[split.length - 1];
			}
		}
		// Copied into final locals so the anonymous Runnable can capture them.
		final String str2 = fileName;
		final String str3 = str;
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog loadingDialog = CameraUpdateDownloader.this.activity.loadingDialog;
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					CameraUpdateDownloader.this.activity.loadingDialog = null;
				}
				CameraUpdateDownloader downloader = CameraUpdateDownloader.this;
				MainActivity activity = downloader.activity;
				String packageName = str2;
				String packageUrl = str3;
				int type = downloader.type;
				Dialog previousDialog = activity.loadingDialog;
				if (previousDialog != null) {
					previousDialog.dismiss();
					activity.loadingDialog = null;
				}
				// The new dialog goes into the same activity field that every failure path
				// dismisses, so it replaces any earlier one before show.
				LoadingDialog dialog = activity.loadingDialog = new LoadingDialog(activity, R.style.Theme_Prompt_Dialog);
				String title = activity.getString(R.string.tv_title_loading_dialog);
				dialog.titleView.setText(title);
				LoadingDialog currentDialog = activity.loadingDialog;
				String message = activity.getString(R.string.tv_message_DownloadCameraUpdateProgramDialog);
				currentDialog.tipsView.setText(message);
				activity.loadingDialog.show();
				// The download runs on the shared executor with the chosen type, name and URL, not
				// on the UI thread.
				FirmwareDownloadTask task = new FirmwareDownloadTask(activity, type, packageName, packageUrl);
				Objects.requireNonNull(MyApplication.instance);
				MyApplication.executor.execute(task);
			}
		});
	}

}
