/*
 * Opens either the login dialog or the user drop-down menu when the top bar's account button is
 * tapped. Like the manage menu, it is ignored while MainActivity is navigating and refused with a
 * toast while it is refreshing. With no logged-in user in MyApplication it shows the login dialog.
 * Otherwise it builds a menu for the user's account type, shows it under accountView in a
 * SystemUiPopupWindow kept in topBar.styleNormal, and sends row clicks to a
 * ManageItemClickListener.
 */
package app.ui.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

import app.camera.model.UserAccount;
import app.device.adapter.ManageButtonAdapter;
import app.arrange.data.IndexedLabel;
import app.mainpage.listener.TopBarListener;
import app.popup.SystemUiPopupWindow;
import app.support.ToastUtil;

import java.util.ArrayList;

public class UserMenuClickListener implements View.OnClickListener {

    public final MainPageTopBar bar;

    public UserMenuClickListener(MainPageTopBar bar)
    {
        this.bar = bar;
    }

    @Override
    public void onClick(View v)
    {
        // The button listener must be a TopBarListener, since its activity is the one every later
        // step uses.
        if (bar.buttonClickListener != null)
        {
            MainActivity activity = ((TopBarListener) bar.buttonClickListener).activity;
            if (activity.isNavigating)
            {
                return;
            }
            if (activity.refreshing)
            {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_List_refresh_info_ToastUtil));
                return;
            }
            UserAccount account = MyApplication.instance.user;
            // The second argument of showLoginDialog comes from the last account saved in default
            // preferences: mode 1 for any stored name other than "admin", mode 0 when the stored
            // name is "admin" or empty; for example "operator1" gives 1, and a first launch with
            // no entry gives 0.
            if (account == null)
            {
                SharedPreferences accountPref = PreferenceManager.getDefaultSharedPreferences(activity);
                String identity = accountPref.getString("last_login_account", "");
                if (!identity.equals("admin") && identity.length() != 0)
                {
                    activity.showLoginDialog(activity.getString(R.string.tv_title_login_user_login_dialog), 1);
                }
                else
                {
                    activity.showLoginDialog(activity.getString(R.string.tv_title_login_user_login_dialog), 0);
                }
            }
            else
            {
                // The type is read once here, so the menu reflects the account as it was at the
                // moment of the tap.
                int type = account.type;
                MainPageTopBar topBar = activity.topBar;
                PopupWindow userMenuPopup = topBar.styleNormal;
                // Any open user menu is dismissed first, so at most one is kept in
                // topBar.styleNormal.
                if (userMenuPopup != null)
                {
                    userMenuPopup.dismiss();
                    topBar.styleNormal = null;
                }
                // The list and popup are created fresh on each tap, so the rows always match the
                // current account type.
                RecyclerView rvContent = new RecyclerView(topBar.context, null);
                rvContent.setLayoutManager(new LinearLayoutManager(topBar.context, LinearLayoutManager.VERTICAL, false));
                // Menu entries depend on the account type
                ArrayList<IndexedLabel> items = new ArrayList<>();
                // The numbers are action codes for ManageItemClickListener, not positions: type
                // 1 has no account management (1), type 2 has debug tool (4) and switch logo (5)
                // but no password change (2), and other types get an empty list.
                if (type == 0)
                {
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_switch_user_mainpage_topbar), 0));
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_account_manage_mainpage_topbar), 1));
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_change_password_mainpage_topbar), 2));
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_logout_mainpage_topbar), 3));
                }
                else if (type == 1)
                {
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_switch_user_mainpage_topbar), 0));
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_change_password_mainpage_topbar), 2));
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_logout_mainpage_topbar), 3));
                }
                else if (type == 2)
                {
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_switch_user_mainpage_topbar), 0));
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_account_manage_mainpage_topbar), 1));
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_debugtool_mainpage_topbar), 4));
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_switchlogo_mainpage_topbar), 5));
                    items.add(new IndexedLabel(topBar.getContext().getString(R.string.tv_logout_mainpage_topbar), 3));
                }
                (topBar.styleNormal = new SystemUiPopupWindow(rvContent)).setOutsideTouchable(true);
                // With outside touch and focus enabled, tapping elsewhere closes the menu.
                topBar.styleNormal.setFocusable(true);
                ManageButtonAdapter adapter = new ManageButtonAdapter(items);
                rvContent.setAdapter(adapter);
                adapter.listener = new ManageItemClickListener(topBar);
                // The menu is 20 pixels wider than the account button and pt2Px(20) tall per row:
                // three rows for type 1, five for type 2, and a height of 0 for a type with no
                // entries.
                int width = topBar.accountView.getWidth();
                int itemHeight = AdaptScreenUtils.pt2Px(20.0F);
                int height = items.size() * itemHeight;
                topBar.styleNormal.setWidth(width + 20);
                topBar.styleNormal.setHeight(height);
                // Anchored below accountView, as the manage menu is anchored below
                // manageSystemView.
                topBar.styleNormal.showAsDropDown(topBar.accountView);
            }
        }
    }

}
