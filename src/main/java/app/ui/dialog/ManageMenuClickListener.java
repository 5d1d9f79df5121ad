/*
 * Builds and shows the manage drop-down menu under the top bar's manage button. A click is ignored
 * while MainActivity is navigating and refused with a toast while it is refreshing. Otherwise any
 * earlier menu is dismissed, a vertical RecyclerView is filled with label and action-code pairs
 * and wrapped in a SystemUiPopupWindow kept in topBar.styleUpdate, and its row clicks go to a
 * TopBarMenuHandler. The top bar's button listener must be a TopBarListener, which supplies the
 * activity.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

import app.device.adapter.ManageButtonAdapter;
import app.arrange.data.IndexedLabel;
import app.mainpage.listener.TopBarListener;
import app.popup.SystemUiPopupWindow;
import app.support.ToastUtil;

import java.util.ArrayList;

public class ManageMenuClickListener implements View.OnClickListener {

    public final MainPageTopBar bar;

    public ManageMenuClickListener(MainPageTopBar bar)
    {
        this.bar = bar;
    }

    @Override
    public void onClick(View v)
    {
        if (bar.buttonClickListener != null)
        {
            MainActivity activity = ((TopBarListener) bar.buttonClickListener).activity;
            // CrashLogClickListener sets isNavigating when it opens the crash log page; while it
            // is true this menu does not open.
            if (activity.isNavigating)
            {
                return;
            }
            if (activity.refreshing)
            {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_List_refresh_info_ToastUtil));
                return;
            }
            MainPageTopBar topBar = activity.topBar;
            PopupWindow manageMenuPopup = topBar.styleUpdate;
            // Any open manage menu is dismissed first, so at most one is kept in
            // topBar.styleUpdate.
            if (manageMenuPopup != null)
            {
                manageMenuPopup.dismiss();
                topBar.styleUpdate = null;
            }
            RecyclerView rvContent = new RecyclerView(topBar.context, null);
            rvContent.setLayoutManager(new LinearLayoutManager(topBar.context, LinearLayoutManager.VERTICAL, false));
            // Display order comes from the order of the adds, while the numbers are the action
            // codes for TopBarMenuHandler, so rows can be reordered without changing
            // what they do.
            ArrayList<IndexedLabel> items = new ArrayList<>();
            items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_data_statistic_mainpage_topbar), 9));
            items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_update_app_mainpage_topbar), 1));
            items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_update_monitor_mainpage_topbar), 2));
            items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_debug_log_mainpage_topbar), 3));
            items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_config_file_mainpage_topbar), 5));
            topBar.getContext().getString(R.string.tv_camera_debug_mainpage_topbar);
            items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_language_mainpage_topbar), 8));
            items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_about_mainpage_topbar), 6));
            items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_exit_mainpage_topbar), 4));
            (topBar.styleUpdate = new SystemUiPopupWindow(rvContent)).setOutsideTouchable(true);
            topBar.styleUpdate.setFocusable(true);
            ManageButtonAdapter adapter = new ManageButtonAdapter(items);
            rvContent.setAdapter(adapter);
            adapter.listener = new TopBarMenuHandler(topBar);
            int width = topBar.manageSystemView.getWidth();
            // pt2Px turns 20 points into pixels for the current screen adaptation, so the row
            // height scales with the screen.
            int itemHeight = AdaptScreenUtils.pt2Px(20.0F);
            // All rows fit with no scrolling: the height is the row count times pt2Px(20).
            int height = items.size() * itemHeight;
            // The width is the anchor button's width plus the width_add_ManageSystemPopupWindow
            // integer, both in pixels; for example a 120 px button and an extra 40 give a 160 px
            // menu.
            topBar.styleUpdate.setWidth(topBar.getResources().getInteger(R.integer.width_add_ManageSystemPopupWindow) + width);
            topBar.styleUpdate.setHeight(height);
            // showAsDropDown places the menu's top-left corner under the button's bottom-left
            // corner.
            topBar.styleUpdate.showAsDropDown(topBar.manageSystemView);
        }
    }

}
