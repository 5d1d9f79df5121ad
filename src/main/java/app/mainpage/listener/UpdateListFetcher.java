/*
 * Appends to the caller's list every link containing "tar" found in the server's tag/camera
 * directory, after checking that the network is reachable. An unreachable network or an
 * IOException from the lookup shows the no-internet toast and closes the loading dialog.
 */
package app.mainpage.listener;

import android.app.Activity;
import android.app.Dialog;

import app.support.ToastUtil;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import app.camera.util.CameraUtils;

import java.io.IOException;
import java.util.ArrayList;

public class UpdateListFetcher implements Runnable {

	/**
	 * The caller's list itself is appended to and never cleared, so entries add to whatever it
	 * already holds.
	 */
	public final ArrayList updateList;

	public final MainActivity activity;

	public UpdateListFetcher(MainActivity mainActivity, ArrayList arrayList) {
		this.activity = mainActivity;
		this.updateList = arrayList;
	}

	@Override
	public void run() {
		if (!CameraUtils.isNetworkReachable()) {
			showNoInternet();
			return;
		}
		try {
			// The lookup finishes before the loop starts, so if it throws, nothing is appended.
			for (String str : CameraUtils.findLinksContaining("http://" + CameraUtils.UPDATE_SERVER + ":10440/smart_update/SC/tag/camera/", "tar")) {
				this.updateList.add(str);
			}
		} catch (IOException e) {
			showNoInternet();
		}
	}

	/** Tells the user the server cannot be reached and closes the loading dialog. */
	private void showNoInternet() {
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity activity = UpdateListFetcher.this.activity;
				ToastUtil.showToast(activity, activity.getString(R.string.tv_message_no_Internet_switch_WIFI_info_ToastUtil));
				Dialog loadingDialog = UpdateListFetcher.this.activity.loadingDialog;
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					UpdateListFetcher.this.activity.loadingDialog = null;
				}
			}
		});
	}

}
