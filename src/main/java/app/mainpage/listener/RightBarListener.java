/*
 * Reacts to the refresh button of the main page's right bar. A press is ignored while a loading
 * overlay or an edit popup is open. It is answered with a toast while a refresh is already running
 * or while the bar is in display mode 1 or 3. In any other case the machines are reloaded.
 */
package app.mainpage.listener;


import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.support.ToastUtil;
import androidx.appcompat.app.AlertDialog;

/**
 * The type Right bar listener.
 */
public class RightBarListener implements MainPageRightBar.ButtonClickListener {
    public final MainActivity activity;

    /**
     * Instantiates a new Right bar listener.
     *
     * @param activity the activity
     */
    public RightBarListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onRefreshClicked() {
        // Both of these checks return silently, without a toast.
        if (this.activity.loadingOverlay != null) return;
        if (this.activity.editPopup != null) return;
        if (this.activity.refreshing) {
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.tv_message_List_refresh_info_ToastUtil));
        } else {
            // Modes 1 and 3 each block the refresh with their own message; every other mode,
            // including mode 2 set by StatusRefreshTask, falls to the default branch.
            switch (this.activity.rightBar.getDisplayMode()) {
                case 1:
                    ToastUtil.showToast(this.activity, this.activity.getString(R.string.tv_message_added_edited_cannot_refreshed_info_ToastUtil));
                    return;
                case 3:
                    ToastUtil.showToast(this.activity, this.activity.getString(R.string.tv_message_Exit_update_refresh_info_ToastUtil));
                    return;
                default:
                    boolean enabled = this.activity.isLocationEnabled(this.activity);
                    // The location prompt does not stop the refresh: refreshMachines runs below
                    // whether or not the dialog is shown, and its Cancel button only closes the
                    // dialog.
                    if (!enabled) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                        builder.setTitle("开启位置服务");
                        builder.setMessage("此应用需要开启位置服务才能正常使用，是否现在开启？");
                        LocationSettingsClickListener settingsListener = new LocationSettingsClickListener(this.activity);
                        builder.setPositiveButton("设置", settingsListener);
                        builder.setNegativeButton("取消", null);
                        builder.create().show();
                    }

                    this.activity.refreshMachines();
                    return;
            }
        }
    }
}
