package app.mainpage.listener;

import androidx.appcompat.app.AlertController;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.support.ToastUtil;
import c.b.c.e_2;

/**
 * The type Right bar listener.
 */
public class RightBarListener implements MainPageRightBar.ButtonClickListener {
    private final MainActivity activity;

    /**
     * Instantiates a new Right bar listener.
     *
     * @param activity the activity
     */
    public RightBarListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onRefreshClicked() {
        if (this.activity.loadingOverlay != null) return;
        if (this.activity.statusCallback != null) return;
        if (this.activity.refreshing) {
            ToastUtil.showToast(this.activity, this.activity.getString(R.string.tv_message_List_refresh_info_ToastUtil));
        } else {
            switch (this.activity.rightBar.getDisplayMode()) {
                case 1:
                    ToastUtil.showToast(this.activity, this.activity.getString(R.string.tv_message_added_edited_cannot_refreshed_info_ToastUtil));
                    return;
                case 3:
                    ToastUtil.showToast(this.activity, this.activity.getString(R.string.tv_message_Exit_update_refresh_info_ToastUtil));
                    return;
                default:
                    boolean enabled = this.activity.isLocationEnabled(this.activity);
                    if (!enabled) {
                        e_2.a builder = new e_2.a(this.activity);
                        AlertController.b_2 params = builder.a;
                        params.d = "开启位置服务";
                        params.f = "此应用需要开启位置服务才能正常使用，是否现在开启？";
                        LocationSettingsClickListener settingsListener = new LocationSettingsClickListener(this.activity);
                        params.g = "设置";
                        params.h = settingsListener;
                        params.i = "取消";
                        params.j = null;
                        builder.a().show();
                    }

                    this.activity.scanNetwork();
                    return;
            }
        }
    }
}
