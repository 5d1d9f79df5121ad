/*
 * Drives the main page's top bar, which switches between a normal layout and a batch camera update
 * layout. buildLayout removes the current children, inflates the layout for displayMode, rebinds
 * the view fields, and attaches that layout's click listeners; setDisplayMode validates a mode and
 * rebuilds. The logo bitmap is kept in a field so that a rebuild back to normal mode shows it
 * again, with its width scaled from a 20pt base by the bitmap's aspect ratio. After a switch,
 * fields bound only by the other layout still point to views that have been removed from the bar.
 */
package com.melratro.mouldmonitor.mainpage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

import app.popup.SystemUiPopupWindow;
import app.ui.dialog.CrashLogClickListener;
import app.ui.dialog.UserMenuClickListener;
import app.ui.dialog.ManageMenuClickListener;
import app.ui.dialog.CreateMachineClickListener;
import app.ui.dialog.TopBarActionClickListener;
import app.ui.dialog.CameraUpdateClickListener;

public class MainPageTopBar extends FrameLayout {
    /**
     * The only two accepted modes; setDisplayMode throws on any other value.
     */
    private static final int MAINPAGE_TOPBAR_DISPLAY_NCTRL_SMARTOB = 0;
    private static final int MAINPAGE_TOPBAR_DISPLAY_UPDATE_SMAROBJECT = 1;

    public int displayMode = MAINPAGE_TOPBAR_DISPLAY_NCTRL_SMARTOB;

    public Context context;
    public ImageView logoView;
    public TextView accountView;
    public TextView manageSystemView;
    public TextView createMachineView;
    public TextView subTitleView;
    public TextView titleView;

    public TextView confirmUpdateView;
    public TextView exitUpdateView;

    public ButtonClickListener buttonClickListener;

    public SystemUiPopupWindow styleNormal;
    public SystemUiPopupWindow styleUpdate;

    /**
     * Kept so that buildLayout can reapply the logo each time the normal layout is inflated again.
     */
    public Bitmap logoBitmap;

    //region // Constructor
    public MainPageTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // buildLayout is final, so this constructor call cannot reach a subclass override.
        buildLayout();
    }
    //endregion

    //region // 布局切换
    public final void buildLayout() {
        if (displayMode == MAINPAGE_TOPBAR_DISPLAY_NCTRL_SMARTOB) {
            // Clearing first means only one inflated layout is ever attached to the bar.
            removeAllViews();
            View root = LayoutInflater.from(context).inflate(R.layout.bar_main_page_top_normal, null);
            addView(root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            titleView = root.findViewById(R.id.tv_title);
            subTitleView = root.findViewById(R.id.tv_sub_title);
            manageSystemView = root.findViewById(R.id.tv_manage_system);
            createMachineView = root.findViewById(R.id.tv_create_machine);
            accountView = root.findViewById(R.id.tv_account);
            logoView = root.findViewById(R.id.iv_logo);

            titleView.setText(R.string.tv_title_mainpage_topbar);
            subTitleView.setText("-1Mpbs");

            if (logoBitmap == null) {
                logoView.setVisibility(GONE);
            } else {
                logoView.setVisibility(VISIBLE);
                logoView.setImageBitmap(logoBitmap);
                // The width is pt2Px(20) times the bitmap's width/height ratio, and the *1.0 makes
                // the division floating-point. For example, if 20pt is 40px, a 300×100 bitmap
                // gives 40*300 = 12000, then 12000.0 / 100 = 120px.
                int logoViewWidth = (int) (AdaptScreenUtils.pt2Px(20) * logoBitmap.getWidth() * 1.0 / logoBitmap.getHeight());
                ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
                layoutParams.width = logoViewWidth;
                logoView.setLayoutParams(layoutParams);

            }

            titleView.setOnClickListener(new CrashLogClickListener(this));
            accountView.setOnClickListener(new UserMenuClickListener(this));
            manageSystemView.setOnClickListener(new ManageMenuClickListener(this));
            createMachineView.setOnClickListener(new CreateMachineClickListener(this));
        } else if (displayMode == MAINPAGE_TOPBAR_DISPLAY_UPDATE_SMAROBJECT) { // 批量摄像头升级
            // The update layout has no logo, account, manage or create views, so those fields keep
            // their references to the removed normal-layout views.
            removeAllViews();
            View root = LayoutInflater.from(context).inflate(R.layout.bar_main_page_top_update, null);
            addView(root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            titleView = root.findViewById(R.id.tv_title);
            subTitleView = root.findViewById(R.id.tv_sub_title);
            exitUpdateView = root.findViewById(R.id.tv_exit_update);
            confirmUpdateView = root.findViewById(R.id.tv_confirm_update);

            titleView.setText(getContext().getString(R.string.tv_title_update_camera_page));
            subTitleView.setText(R.string.tv_subtitle_init_update_camera_page);

            exitUpdateView.setOnClickListener(new TopBarActionClickListener(this));
            confirmUpdateView.setOnClickListener(new CameraUpdateClickListener(this));
        }
    }
    //endregion

    //region // getter and setter
    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * accountView is bound only by the normal layout; in update mode this sets text on a view that
     * is no longer attached.
     */
    public void setAccountButtonName(String name) {
        accountView.setText(name);
    }

    public void setBitmapLogo(Bitmap logo) {

        // The bitmap is stored before the mode check, so a logo set during update mode appears
        // when the normal layout is rebuilt.
        this.logoBitmap = logo;
        if (displayMode != MAINPAGE_TOPBAR_DISPLAY_NCTRL_SMARTOB) {

            return;
        }

        if (logo == null) {

            logoView.setVisibility(GONE);
        } else {

            logoView.setVisibility(VISIBLE);
            logoView.setImageBitmap(logo);

            // logoBitmap is the same object as logo at this point, so the width uses the same
            // formula as buildLayout.
            int logoViewWidth = (int) (AdaptScreenUtils.pt2Px(20) * logoBitmap.getWidth() * 1.0 / logoBitmap.getHeight());
            ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
            layoutParams.width = logoViewWidth;
            logoView.setLayoutParams(layoutParams);
        }
    }

    public void setDisplayMode(int displayMode) {
        if (displayMode != MAINPAGE_TOPBAR_DISPLAY_NCTRL_SMARTOB && displayMode != MAINPAGE_TOPBAR_DISPLAY_UPDATE_SMAROBJECT) {

            throw new RuntimeException("显示模式设置非法！");
        }

        this.displayMode = displayMode;
        // Rebuilds even when the mode is unchanged, which re-inflates the layout and resets its
        // title and subtitle.
        buildLayout();
    }

    public void setOnButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    //region setter
    public void setSubTitleText(String message) {
        if (subTitleView != null) {
            subTitleView.setText(message);
        }
    }

    public void setTitle(String title) {
        // Text set here is replaced by the layout's default title the next time buildLayout runs.
        titleView.setText(title);
    }
    //endregion
    //endregion

    public interface ButtonClickListener {
    }
}
