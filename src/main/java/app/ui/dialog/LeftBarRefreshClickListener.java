/*
 * Handles the left bar's refresh button. It reaches MainActivity through the bar's listener, which
 * must be a LeftBarListener, and shows a toast instead of refreshing while a refresh is running.
 * It also shows a toast when the bar's display mode is 1, and otherwise asks the activity to
 * refresh its machines.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

import app.mainpage.listener.LeftBarListener;
import app.support.ToastUtil;

/**
 * 左侧边栏刷新点击事件
 */
public class LeftBarRefreshClickListener implements View.OnClickListener {
    public final MainPageLeftBar leftBar;

    public LeftBarRefreshClickListener(MainPageLeftBar bar) {
        leftBar = bar;
    }

    @Override
    public void onClick(View view) {
        MainPageLeftBar.OnButtonClickListener listener = leftBar.buttonClickListener;
        if (listener != null) {
            MainActivity activity = ((LeftBarListener) listener).activity;
            if (activity.refreshing) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_List_refresh_info_ToastUtil));
                return;
            }
            // In display mode 1 the list is not reloaded. A toast is shown instead and
            // refreshMachines is skipped.
            if (activity.leftBar.getDisplayMode() == 1) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Exit_update_refresh_info_ToastUtil));
            } else {
                activity.refreshMachines();
            }
        }
    }
}
