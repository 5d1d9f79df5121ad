/*
 * Builds and runs the vertical command bar of the monitor screen. Each build method throws away
 * the item list and adapter and creates new ones from the bar's mode fields. Each tap handler
 * checks login, permission, display mode and busy flags on the activity's group layout before it
 * acts. Most actions end in one of three results: a confirmation dialog held in the layout's
 * tipDialog, a mode change on the layout or activity, or a secondary popup placed beside the bar.
 * The popups share secMenuPopup and secMenuShowing, and their dismiss listeners clear the
 * highlight and both fields. Static helpers store the cycled mode numbers in MonitorActivity's
 * static request and result codes before applying them.
 */
package com.melratro.mouldmonitor.monitorpage.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.camera.model.SmartMonitor;
import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.dialog.PromptDialog;
import app.monitor.listener2.DismissClickListener;
import app.monitor.listener2.GroupItemDialogClickListener;
import app.monitor.listener2.StartDetectClickListener;
import app.monitor.listener2.MenuItemClickListener;
import app.monitor.listener2.MenuPopupDismissListener;
import app.monitor.listener2.ConfirmClearTemplateListener;
import app.monitor.listener2.MenuBarFullListenerB;
import app.monitor.listener2.MenuBarSecondaryListenerB;
import app.monitor.listener2.MenuBarTabSelectListener;
import app.monitor.listener2.MenuBarModeListener;
import app.monitor.listener2.MenuItemListener;
import app.monitor.listener2.MenuToggleListener;
import app.monitor.listener2.MenuSelectionListener;
import app.monitor.listener2.MenuBarFullListener;
import app.monitor.listener2.MenuBarSecondaryListener;
import app.monitor.listener2.SaveRoiDialogListener;
import app.monitor.listener2.MenuBarTabListener;
import app.monitor.listener2.MenuBarItemListener;
import app.monitor.listener2.DialogRemoveTemplateListener;
import app.monitor.listener2.DialogResetListener;
import app.monitor.listener2.MenuBarCallback;
import app.monitor.listener2.MenuBarCallback2;
import app.monitor.listener2.StartTestDialogListener;
import app.monitor.listener2.MonitorPauseDialogListener;
import app.monitor.listener2.LogMessageTask;
import app.monitor.listener2.TemplateMenuClickListener;
import app.monitor.adapter.PageMenuAdapter;
import app.monitor.adapter.SecondaryMenuAdapter;
import app.monitor.callback.RefreshTask1;
import app.monitor.callback.MenuBarListener1;
import app.monitor.callback.MenuBarListener2;
import app.monitor.callback.RefreshTask2;
import app.monitor.model.MenuItemState;
import app.monitor.model.SecondMenuItem;
import app.monitor.layout.MonitorView;
import app.monitor.roi.PolygonRoi;
import app.popup.SystemUiPopupWindow;
import app.support.ToastUtil;
import app.ui.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical menu bar on the monitor page. Its items are rebuilt from displayMode, detectMode,
 * drawROIType, hasNG, startDetect and openProductDetect. It owns at most one secondary popup at a
 * time through secMenuPopup. Handlers reach the activity by casting the button listeners to
 * MenuBarListener1 or MenuBarListener2, so any other implementation
 * throws ClassCastException.
 */
public class MonitorPageMenuBar extends RecyclerView {
    /**
     * Read only by showDetectModeSidePopup, which takes params.turntableType from it. A null
     * machine or null params counts as turntable type 0, so the side popup then offers both the
     * left and the right pair of entries.
     */
    public Machine injectMachine;

    /**
     * Every build method replaces this with a new list. Items are found by their value number, not
     * by their place in the list. The popups set selected on the first item with value 0 (display)
     * or value 1 (detect), and toggleAreaSetMenu does the same on value 2. The highlight is
     * cleared again when the popup closes.
     */
    public List<MenuItemState> menuItems;
    /**
     * Nulled at the start of each build and replaced by the new adapter before the build returns.
     * It must be non-null whenever a popup opens or closes, because every popup calls
     * notifyDataSetChanged on it at both points.
     */
    public PageMenuAdapter menuAdapter;

    /**
     * Every single-tap handler casts this to MenuBarListener1 to reach the activity. While it is
     * null, each of those handlers returns without doing anything.
     */
    public OnButtonClickListener buttonClickListener;
    /**
     * Double-tap handlers cast this to MenuBarListener2 to reach the activity. While it is null,
     * every one of them is a no-op.
     */
    public OnButtonDoubleClickListener buttonDoubleClickListener;

    /**
     * -1 selects buildMainMenu, 1 selects buildRealtimeMenu, and 0, 2, 3 and 4 select the matching
     * area-set menus. setDisplayMode ignores anything outside -1..4. The display-mode popup marks
     * the entry whose value equals this field.
     */
    public int displayMode = -1;

    /**
     * Kept within 0..3 by setDetectMode. The single-table item shows cavity for 1 and product for
     * any other value. The dual-table item maps 0..3 to left product, left cavity, right product
     * and right cavity.
     */
    public int detectMode = 1;

    /**
     * -1 while no area is being drawn. Values 0..3 turn the area item into a pre-selected cancel
     * entry for rectangle, circle, polygon or free drawing, or into a finish entry for a polygon.
     */
    public int drawROIType = -1;
    /**
     * Read only while drawROIType is 2. With three or more vertices, the area item offers to
     * finish the polygon instead of cancelling it.
     */
    public PolygonRoi drawROIPoly = null;

    /**
     * When true, the template menu gains the switch-to-realtime item (value 9). The realtime menu
     * then shows its six NG actions instead of a single realtime item.
     */
    public boolean hasNG = false;
    /**
     * Chooses whether buildMainMenu puts the stop item or the start item first. Both carry value
     * 5, so they share one handler, which looks at the layout's monitoring state rather than at
     * this flag.
     */
    public boolean startDetect = false;

    /**
     * When false, buildMainMenu leaves out the product-capture item (value 4). Its handler can
     * then never be reached from this menu.
     */
    public boolean openProductDetect = true;

    /**
     * The one secondary popup the bar currently owns. The inline dismiss listeners in this class
     * null it, and dismissSecMenu also nulls it right after dismissing.
     */
    public SystemUiPopupWindow secMenuPopup = null;
    /**
     * Set to true only after a popup has been placed on screen, and set to false by the inline
     * dismiss listeners. The toggle handlers read it to choose between closing the popup and
     * opening one.
     */
    public boolean secMenuShowing = false;

    /**
     * Cast to MonitorActivity whenever a popup is placed. The bar therefore has to be inflated
     * with that activity as its context, or showing any popup throws ClassCastException.
     */
    public Context menuContext;


    /**
     * The context is kept for inflating popup layouts, building layout managers and finding the
     * window's decor view when popups are placed.
     */
    public MonitorPageMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.menuContext = context;

        ((SimpleItemAnimator) this.getItemAnimator()).setSupportsChangeAnimations(false);
        // The default animator is first told not to animate change events and is then removed
        // entirely. As a result, the full notifyDataSetChanged calls made when popups open and
        // close redraw the items without animation. The cast above relies on the default animator
        // being a SimpleItemAnimator, which is true for the stock RecyclerView animator.
        this.setItemAnimator(null);
    }


    /**
     * Opens the five-entry display-mode popup next to the bar. It does not check secMenuShowing
     * itself; the callers that toggle check it before calling in.
     */
    public void showDisplayModePopup() {
        // A popup that is still showing is dismissed first. Its own dismiss listener clears the
        // highlight and nulls secMenuPopup, and only after that is the new popup assigned further
        // down.
        if (null != this.secMenuPopup) {
            this.secMenuPopup.dismiss();
        }

        // Marks the first item with value 0, which in the area-set menus and the realtime menu
        // without NG is the leading mode item. The break stops the search after one match. If no
        // item has value 0, nothing is marked.
        for (MenuItemState menuItem : this.menuItems) {
            if (menuItem.value != 0) {
                continue;
            }
            menuItem.selected = true;
            break;
        }
        this.menuAdapter.notifyDataSetChanged();

        // The entry values run 0..4 in list order. The click handler passes the number it receives
        // straight to updateDisplayMode, so list order and value have to agree. For example,
        // tapping the fourth entry applies display mode 3.
        final ArrayList<SecondMenuItem> items = new ArrayList<>();
        items.add(new SecondMenuItem(getContext().getString(R.string.tv_template_second_menu_bar_area_set_page), R.drawable.ic_template_selector, false, 0) );
        items.add(new SecondMenuItem(getContext().getString(R.string.tv_realtime_picture_second_menu_bar_area_set_page), R.drawable.ic_realtime_picture_selector, false, 1) );
        items.add(new SecondMenuItem(getContext().getString(R.string.tv_recent_ng_picture_second_menu_bar_area_set_page), R.drawable.ic_recent_ng_picture_selector, false, 2) );
        items.add(new SecondMenuItem(getContext().getString(R.string.tv_ok_picture_record_second_menu_bar_area_set_page), R.drawable.ic_ok_picture_record_selector, false, 3) );
        items.add(new SecondMenuItem(getContext().getString(R.string.tv_ng_picture_record_second_menu_bar_area_set_page), R.drawable.ic_recent_ng_picture_selector, false, 4) );
        // Marks only the entry equal to the current displayMode. When displayMode is -1, no entry
        // is marked.
        for ( SecondMenuItem item : items ){
            if ( item.value == this.displayMode ){
                item.selected = true;
                break;
            }
        }

        View rootView = LayoutInflater.from(menuContext).inflate(R.layout.popupwindow_sec_menu, null);
        RecyclerView secMenuBar = rootView.findViewById(R.id.rv_sec_menu);
        LinearLayoutManager layoutManagerSec = new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false);
        secMenuBar.setLayoutManager(layoutManagerSec);
        // SecondaryMenuAdapter mode 0 is used by all three mode pickers; the area-drawing popup
        // uses mode 1.
        SecondaryMenuAdapter adapterSec = new SecondaryMenuAdapter(items, 0);
        secMenuBar.setAdapter(adapterSec);
        adapterSec.clickListener = new SecondaryMenuAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                if (null != buttonClickListener) {
                    ((MenuBarListener1) buttonClickListener).activity.updateDisplayMode(position);
                }
                if (null != secMenuPopup) {
                    secMenuPopup.dismiss();
                }
            }
        };

        // Focusable together with outside-touchable means a tap outside closes the popup. Closing
        // it runs the dismiss listener below, just as a dismiss through dismissSecMenu does.
        this.secMenuPopup = new SystemUiPopupWindow(rootView);
        this.secMenuPopup.setOutsideTouchable(true);
        this.secMenuPopup.setFocusable(true);
        this.secMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes the highlight set before opening and resets both popup fields, so the
                // next toggle sees no popup and opens a new one.
                for (MenuItemState menuItem : menuItems) {
                    if (menuItem.value != 0) {
                        continue;
                    }
                    menuItem.selected = false;
                    break;
                }
                menuAdapter.notifyDataSetChanged();

                secMenuPopup = null;

                secMenuShowing = false;
            }
        });

        // The width is 107 design points converted to pixels by AdaptScreenUtils, and the height
        // matches the bar. With RIGHT|BOTTOM gravity, the x offset counts inward from the window's
        // right edge. Example: a bar 80 px wide places the popup's right side 80 px in from that
        // edge, aligned to the bottom.
        final int height = this.getHeight();
        final int offset = AdaptScreenUtils.pt2Px(107.0f);
        this.secMenuPopup.setWidth(offset);
        this.secMenuPopup.setHeight(height);
        final int xOffset = this.getWidth();
        final View targetView = ((MonitorActivity) menuContext).getWindow().getDecorView();
        this.secMenuPopup.showAtLocation(targetView, Gravity.RIGHT | Gravity.BOTTOM, xOffset, 0);

        // Set only after showAtLocation has placed the popup, so an exception during placement
        // leaves the flag false.
        secMenuShowing = true;
    }

    /**
     * Offers to add the enlarged camera's recent NG picture as a template. It acts only in display
     * mode 2 with a camera enlarged, and the confirm button hands that camera index to
     * GroupItemDialogClickListener.
     */
    public void addTemplateFromNgPicture() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;

        // With no logged-in user, the login prompt is shown. A user without add-template rights
        // gets the no-permission toast instead.
        UserAccount user = MyApplication.instance.user;
        if ( null == user ){
            ViewHelper.showMonitorActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
            return;
        }

        if ( !user.canAddTemplate() ){
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
            return;
        }

        // Any display mode other than 2 returns silently, without a toast.
        if ( activity.groupLayout.getDisplayMode() != 2 ){
            return;
        }

        // Loading state 1 means the enlarged picture is still loading and gives a toast. State 2,
        // checked further down, means the NG image failed to load.
        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        final MonitorGroupLayout layout = activity.groupLayout;
        // A pending socket request stops the action with the network-request toast.
        if (layout.socketRequestPending) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        // showMaxIndex -1 means no camera is enlarged; in that case nothing happens and no message
        // is shown.
        if ( ( layout.showMaxIndex != -1 ) && ( layout.displayMode == 2 ) ) {
            if ( layout.getShowMaxMonitorViewLoadingState() == 2 ){
                ViewHelper.showGroupToast(layout, R.string.tv_message_Failed_loading_NG_image_info_ToastUtil, layout.context);
                return;
            }

            int index = layout.showMaxIndex;
            // Any earlier dialog on the layout is closed and dropped first, so the layout holds at
            // most one tipDialog at a time.
            Dialog tipDialog = layout.tipDialog;
            if ( null != tipDialog ) {
                tipDialog.dismiss();
                layout.tipDialog = null;
            }

            // ViewHelper fills in the title and icon and returns the message and the cancel label.
            // The cancel button only dismisses the dialog through DismissClickListener.
            final PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
            String title = layout.getContext().getString(R.string.tv_tip);
            String message = ViewHelper.setTextAndGetString(builder.titleView, title, layout, R.string.tv_tip_AddTemplateFromRecentNGPicture_dialog);
            builder.tipsView.setText(message);

            String strTemp = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_cancel);
            builder.setNegativeButton(strTemp, layout.context.getColor(R.color.gray_text), new DismissClickListener(layout));
            builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm),
                    layout.context.getColor(R.color.red_text), new GroupItemDialogClickListener(layout, index));
            layout.tipDialog = builder.create();
            // Outside touches and the back key cannot close this dialog; only its two buttons end
            // it.
            layout.tipDialog.setCanceledOnTouchOutside(false);
            layout.tipDialog.setCancelable(false);
            layout.tipDialog.show();
        }
    }

    /**
     * Deletes the template picture shown for the enlarged camera, or offers a resample when that
     * picture is the first or only one. It acts only in display mode 0, after checks for login,
     * permission, loading, network and saving.
     */
    public void deleteCurrentTemplate() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;

        UserAccount user = MyApplication.instance.user;
        if ( null == user ){
            ViewHelper.showMonitorActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
            return;
        }
        // User types 0 and 2 skip the deleteTemplate flag check; every other user type needs that
        // flag.
        if (user.type != 0 && user.type != 2) {
            if (!user.deleteTemplate) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                return;
            }
        }

        if ( activity.groupLayout.getDisplayMode() != 0 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.socketRequestPending) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        // While the layout is saving parameters, the saving toast is shown and nothing is deleted.
        if (activity.groupLayout.inProgress) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
            return;
        }

        // An area that is being drawn is passed to startCurrentPlayback and the deletion then
        // continues. toggleAreaSetMenu is different: it stops at that point.
        if ( activity.groupLayout.getCurrentDrawROIType() != -1 ){
            activity.groupLayout.startCurrentPlayback();
        }

        final MonitorGroupLayout layout = activity.groupLayout;
        if ( layout.showMaxIndex == -1 || layout.displayMode != 0 ){
            return;
        }

        // The template count is checked before the load state, so an empty set gets the
        // template-empty toast even when loading has also failed.
        MonitorView view = layout.monitorViews[layout.showMaxIndex];
        final int total = view.getPictureDisplayTotalNum();
        if ( total == 0 ){
            ViewHelper.showGroupToast(layout, R.string.tv_message_template_empty_info_ToastUtil, layout.context);
            return;
        }
        if ( layout.getShowMaxMonitorViewLoadingState() == 2 ){
            ViewHelper.showGroupToast(layout, R.string.tv_message_Failed_load_template_info_ToastUtil, layout.context);
            return;
        }

        final int displayIndex = view.getPictureDisplayIndex();
        // More than one template with an index in 1..total-1 takes the ordinary delete. Index 0,
        // a single template, or an index outside 0..total-1 goes to the resample prompt.
        // Example: total 3 at index 1 gives the ordinary delete; total 3 or total 1 at index 0
        // gives the resample prompt.
        if ( total > 1 && displayIndex > 0 && displayIndex <= total - 1 ){
            // ConfirmClearTemplateListener receives the enlarged camera index and carries out the
            // ordinary delete when confirmed.
            int index = layout.showMaxIndex;
            Dialog tipDialog = layout.tipDialog;
            if ( null != tipDialog ) {
                tipDialog.dismiss();
                layout.tipDialog = null;
            }

            final PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
            String title = layout.getContext().getString(R.string.tv_tip);
            String message = ViewHelper.setTextAndGetString(builder.titleView, title, layout, R.string.tv_tip_DeleteThisTemplateConfirm_dialog);
            builder.tipsView.setText(message);

            String strTemp = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_cancel);
            builder.setNegativeButton(strTemp, layout.context.getColor(R.color.gray_text), new DismissClickListener(layout));
            builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm),
                    layout.context.getColor(R.color.red_text), new ConfirmClearTemplateListener(layout, index));
            layout.tipDialog = builder.create();
            layout.tipDialog.setCanceledOnTouchOutside(false);
            layout.tipDialog.setCancelable(false);
            layout.tipDialog.show();
        } else {
            // deleting the first (or only) template needs a resample
            Dialog tipDialog = layout.tipDialog;
            // Here the confirm button starts StartTestDialogListener for the enlarged camera
            // instead of deleting. The earlier dialog is cleared the same way as in the other
            // branch.
            if ( null != tipDialog ) {
                tipDialog.dismiss();
                layout.tipDialog = null;
            }

            final PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
            String title = layout.getContext().getString(R.string.tv_tip);
            String message = ViewHelper.setTextAndGetString(builder.titleView, title, layout, R.string.tv_tip_DeleteFirstTemplateNeedResample_dialog);
            builder.tipsView.setText(message);

            String strTemp = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_cancel);
            builder.setNegativeButton(strTemp, layout.context.getColor(R.color.gray_text), new DismissClickListener(layout));
            builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm),
                    layout.context.getColor(R.color.red_text), new StartTestDialogListener(layout, layout.showMaxIndex));
            layout.tipDialog = builder.create();
            layout.tipDialog.setCanceledOnTouchOutside(false);
            layout.tipDialog.setCancelable(false);
            layout.tipDialog.show();
        }
    }

    /**
     * Opens or closes the area-drawing popup, which has seven tools with values 7..13. It works on
     * activity.menuBar rather than on this bar directly, after checks for login, edit rights,
     * display mode 0 and the busy flags.
     */
    public void toggleAreaSetMenu() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;

        UserAccount user = MyApplication.instance.user;
        if ( null == user ){
            ViewHelper.showMonitorActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
            return;
        }

        // canEditArea decides the permission here, whereas deletion checks the user type and the
        // deleteTemplate flag.
        if ( !user.canEditArea() ){
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.getDisplayMode() != 0 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.socketRequestPending) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.inProgress) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
            return;
        }

        // A tap while an area is being drawn ends the drawing through startCurrentPlayback and
        // opens nothing.
        if ( activity.groupLayout.getCurrentDrawROIType() != -1 ){
            activity.groupLayout.startCurrentPlayback();
            return;
        }

        // With both template and ROI enabled and detect mode 1, showSameParamsDialog is shown
        // instead of the drawing tools.
        final int currentDetectMode = activity.groupLayout.getDetectMode();
        if (activity.groupLayout.isTemplateEnabled() && activity.groupLayout.isRoiEnabled() && currentDetectMode == 1) {
            activity.groupLayout.showSameParamsDialog();
            return;
        }

        final MonitorPageMenuBar menuBar = activity.menuBar;
        // A second tap while the popup shows closes it. A popup that exists but is not flagged as
        // showing makes the tap do nothing.
        if (menuBar.secMenuShowing) {
            menuBar.dismissSecMenu();
            return;
        }
        if (null != menuBar.secMenuPopup) {
            return;
        }

        // Marks the item with value 2, which is the area item added by addDrawROIMenuItem.
        for (MenuItemState menuItem : menuBar.menuItems) {
            if (menuItem.value != 2) {
                continue;
            }
            menuItem.selected = true;
            break;
        }
        menuBar.menuAdapter.notifyDataSetChanged();

        final ArrayList<SecondMenuItem> items = new ArrayList<>();
        // The tools are rectangle, circle, polygon, free drawing, copy current area, delete
        // current area and delete all areas, in that order, with values 7 to 13. Clicks go to
        // MenuItemClickListener, which receives the bar.
        items.add(new SecondMenuItem(menuBar.getContext().getString(R.string.tv_draw_rect_second_menu_bar_area_set_page), R.drawable.ic_rect_selector, false, 7) );
        items.add(new SecondMenuItem(menuBar.getContext().getString(R.string.tv_draw_circle_second_menu_bar_area_set_page), R.drawable.ic_circle_selector, false, 8) );
        items.add(new SecondMenuItem(menuBar.getContext().getString(R.string.tv_draw_poly_second_menu_bar_area_set_page), R.drawable.ic_poly_selector, false, 9) );
        items.add(new SecondMenuItem(menuBar.getContext().getString(R.string.tv_draw_free_second_menu_bar_area_set_page), R.drawable.ic_free_draw_selector, false, 10) );
        items.add(new SecondMenuItem(menuBar.getContext().getString(R.string.tv_copy_cur_area_second_menu_bar_area_set_page), R.drawable.ic_copy_cur_area_selector, false, 11) );
        items.add(new SecondMenuItem(menuBar.getContext().getString(R.string.tv_delete_cur_area_second_menu_bar_area_set_page), R.drawable.ic_delete_cur_area_selector, false, 12) );
        items.add(new SecondMenuItem(menuBar.getContext().getString(R.string.tv_delete_all_area_second_menu_bar_area_set_page), R.drawable.ic_delete_all_area_selector, false, 13) );

        View rootView = LayoutInflater.from(menuBar.menuContext).inflate(R.layout.popupwindow_sec_menu, null);
        RecyclerView secMenuBar = rootView.findViewById(R.id.rv_sec_menu);
        LinearLayoutManager layoutManagerSec = new LinearLayoutManager(menuBar.menuContext, LinearLayoutManager.VERTICAL, false);
        secMenuBar.setLayoutManager(layoutManagerSec);
        // SecondaryMenuAdapter mode 1 is used here, whereas the mode pickers use mode 0.
        SecondaryMenuAdapter adapterSec = new SecondaryMenuAdapter(items, 1);
        secMenuBar.setAdapter(adapterSec);
        adapterSec.clickListener = new MenuItemClickListener(menuBar);

        menuBar.secMenuPopup = new SystemUiPopupWindow(rootView);
        menuBar.secMenuPopup.setOutsideTouchable(true);
        menuBar.secMenuPopup.setFocusable(true);
        // Dismiss handling for this popup lives in MenuPopupDismissListener rather than in an
        // inline listener like the one the other popups use.
        menuBar.secMenuPopup.setOnDismissListener(new MenuPopupDismissListener(menuBar));

        final int height = menuBar.getHeight();
        final int offset = AdaptScreenUtils.pt2Px(107.0f);
        menuBar.secMenuPopup.setWidth(offset);
        menuBar.secMenuPopup.setHeight(height);
        final int xOffset = menuBar.getWidth();
        final View targetView = ((MonitorActivity) menuBar.menuContext).getWindow().getDecorView();
        menuBar.secMenuPopup.showAtLocation(targetView, Gravity.RIGHT | Gravity.BOTTOM, xOffset, 0);

        menuBar.secMenuShowing = true;
    }

    /**
     * Steps forward through the NG record pictures in display mode 4 and wraps from the last
     * picture back to the first.
     */
    public void showNextNgRecordPicture() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        // The display mode is checked three times: through the layout's getter, through its field,
        // and on the enlarged view itself. Any mismatch returns silently.
        if ( activity.groupLayout.getDisplayMode() != 4 ){
            return;
        }

        MonitorGroupLayout layout = activity.groupLayout;
        final int showMaxIndex = layout.showMaxIndex;
        if ( showMaxIndex == -1 || layout.displayMode != 4 ){
            return;
        }

        MonitorView view = layout.monitorViews[showMaxIndex];
        if ( view.displayMode != 4 ){
            return;
        }

        // A single file gives the only-one-image toast. An empty list is not stopped here; the
        // step below then sets the index to 0.
        if (view.resultCache.fileNames.size() == 1) {
            ViewHelper.showToastFromView(view, R.string.tv_message_only_one_image_info_ToastUtil, view.context);
            return;
        }

        // The next index wraps when it would pass the last file. Example: with 3 files, index 2
        // becomes 3, and since 3 + 1 > 3 it is reset to 0. Index 1 becomes 2 and is kept.
        final int resultCount = view.resultCache.fileNames.size();
        int displayIndex = view.pictureDisplayIndex;
        displayIndex++;
        if (displayIndex + 1 > resultCount) {
            displayIndex = 0;
        }
        // The new index is stored on the view before the NG result picture is reloaded.
        view.pictureDisplayIndex = displayIndex;

        view.loadNgResultPicture();
    }

    /**
     * Works like showNextNgRecordPicture, but over the OK records in display mode 3, and ends in
     * loadOkResultPicture.
     */
    public void showNextOkRecordPicture() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 3 ){
            return;
        }

        MonitorGroupLayout layout = activity.groupLayout;
        final int showMaxIndex = layout.showMaxIndex;
        if ( showMaxIndex == -1 || layout.displayMode != 3 ){
            return;
        }

        MonitorView view = layout.monitorViews[showMaxIndex];
        if ( view.displayMode != 3 ){
            return;
        }

        if (view.resultCache.fileNames.size() == 1) {
            ViewHelper.showToastFromView(view, R.string.tv_message_only_one_image_info_ToastUtil, view.context);
            return;
        }

        // Example: with 2 files, index 0 becomes 1 and is kept. Index 1 becomes 2, and since 2 + 1
        // > 2 it wraps back to 0.
        final int resultCount = view.resultCache.fileNames.size();
        int displayIndex = view.pictureDisplayIndex;
        displayIndex++;
        if (displayIndex + 1 > resultCount) {
            displayIndex = 0;
        }
        view.pictureDisplayIndex = displayIndex;

        view.loadOkResultPicture();
    }

    /**
     * Forward step for the recent NG pictures in display mode 2. It counts with
     * pictureDisplayTotalNum instead of the file list and is blocked while a socket request is
     * pending.
     */
    public void showNextRecentNgPicture() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 2 ){
            return;
        }

        MonitorGroupLayout layout = activity.groupLayout;
        if ( layout.socketRequestPending ) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        final int showMaxIndex = layout.showMaxIndex;
        if ( showMaxIndex == -1 || layout.displayMode != 2 ){
            return;
        }

        MonitorView view = layout.monitorViews[showMaxIndex];
        if ( view.displayMode != 2 ){
            return;
        }

        // A total of 0 passes this check: index 0 becomes 1, and since 1 + 1 > 0 it resets to 0.
        final int total = view.pictureDisplayTotalNum;
        if ( total == 1 ){
            ViewHelper.showToastFromView(view, R.string.tv_message_only_one_image_info_ToastUtil, view.context);
            return;
        }

        int displayIndex = view.pictureDisplayIndex;
        displayIndex++;
        if (displayIndex + 1 > total) {
            displayIndex = 0;
        }
        view.pictureDisplayIndex = displayIndex;

        view.loadShortTimeNgPicture();
    }

    /**
     * Steps forward through the template pictures in display mode 0, after the saving, network and
     * drawing checks.
     */
    public void showNextTemplatePicture() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 0 ){
            return;
        }

        if (activity.groupLayout.inProgress) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.socketRequestPending ) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        // A drawing in progress is ended through startCurrentPlayback, and the stepping then goes
        // on.
        if ( activity.groupLayout.getCurrentDrawROIType() != -1 ){
            activity.groupLayout.startCurrentPlayback();
        }

        MonitorGroupLayout layout = activity.groupLayout;
        final int showMaxIndex = layout.showMaxIndex;
        if ( showMaxIndex == -1 || layout.displayMode != 0 ){
            return;
        }

        MonitorView view = layout.monitorViews[showMaxIndex];
        if ( view.displayMode != 0 ){
            return;
        }

        // The template count comes from the view's file list, not from pictureDisplayTotalNum.
        final int resultCount = view.resultCache.fileNames.size();
        if (resultCount == 1) {
            ViewHelper.showToastFromView(view, R.string.tv_message_only_one_image_info_ToastUtil, view.context);
            return;
        }

        int displayIndex = view.pictureDisplayIndex;
        displayIndex++;
        if (displayIndex + 1 > resultCount) {
            displayIndex = 0;
        }

        // The selected ROI is cleared and the drawing view redrawn before the new index is stored
        // and the template reloaded, so no selection carries over from the previous picture.
        view.setSelectROIItem(null);
        view.drawView.invalidate();

        view.pictureDisplayIndex = displayIndex;

        view.loadTemplatePicture();
    }

    /**
     * Steps backward through the NG record pictures in display mode 4 and wraps from the first
     * picture to the last.
     */
    public void showPreviousNgRecordPicture() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 4 ){
            return;
        }

        MonitorGroupLayout layout = activity.groupLayout;
        final int showMaxIndex = layout.showMaxIndex;
        if ( showMaxIndex == -1 || layout.displayMode != 4 ){
            return;
        }

        MonitorView view = layout.monitorViews[showMaxIndex];
        if ( view.displayMode != 4 ){
            return;
        }

        final int resultCount = view.resultCache.fileNames.size();
        if (resultCount == 1) {
            ViewHelper.showToastFromView(view, R.string.tv_message_only_one_image_info_ToastUtil, view.context);
            return;
        }

        // Example: with 4 files, index 0 becomes -1 and wraps to 3. With no files, the index is
        // set to 0 so it never stays negative.
        int displayIndex = view.pictureDisplayIndex;
        displayIndex--;
        if (displayIndex < 0) {
            if (resultCount == 0) {
                displayIndex = 0;
            } else {
                displayIndex = resultCount - 1;
            }
        }
        view.pictureDisplayIndex = displayIndex;

        view.loadNgResultPicture();
    }

    /**
     * Backward counterpart of showNextOkRecordPicture in display mode 3, using the same checks and
     * ending in loadOkResultPicture.
     */
    public void showPreviousOkRecordPicture() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 3 ){
            return;
        }

        MonitorGroupLayout layout = activity.groupLayout;
        final int showMaxIndex = layout.showMaxIndex;
        if ( showMaxIndex == -1 || layout.displayMode != 3 ){
            return;
        }

        MonitorView view = layout.monitorViews[showMaxIndex];
        if ( view.displayMode != 3 ){
            return;
        }

        final int resultCount = view.resultCache.fileNames.size();
        if (resultCount == 1) {
            ViewHelper.showToastFromView(view, R.string.tv_message_only_one_image_info_ToastUtil, view.context);
            return;
        }

        // Example: with 3 files, index 2 becomes 1 without wrapping, and index 0 wraps to 2.
        int displayIndex = view.pictureDisplayIndex;
        displayIndex--;
        if (displayIndex < 0) {
            if (resultCount == 0) {
                displayIndex = 0;
            } else {
                displayIndex = resultCount - 1;
            }
        }
        view.pictureDisplayIndex = displayIndex;

        view.loadOkResultPicture();
    }

    /**
     * Backward step for the recent NG pictures in display mode 2. It blocks on a pending socket
     * request and counts with pictureDisplayTotalNum.
     */
    public void showPreviousRecentNgPicture() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 2 ){
            return;
        }

        MonitorGroupLayout layout = activity.groupLayout;
        if ( layout.socketRequestPending ) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        final int showMaxIndex = layout.showMaxIndex;
        if ( showMaxIndex == -1 || layout.displayMode != 2 ){
            return;
        }

        MonitorView view = layout.monitorViews[showMaxIndex];
        if ( view.displayMode != 2 ){
            return;
        }

        final int total = view.pictureDisplayTotalNum;
        if ( total == 1 ){
            ViewHelper.showToastFromView(view, R.string.tv_message_only_one_image_info_ToastUtil, view.context);
            return;
        }

        // Example: a total of 5 at index 0 wraps to 4, and a total of 0 leaves the index at 0.
        int displayIndex = view.pictureDisplayIndex;
        displayIndex--;
        if (displayIndex < 0) {
            if ( total == 0 ){
                displayIndex = 0;
            } else {
                displayIndex = total - 1;
            }
        }
        view.pictureDisplayIndex = displayIndex;

        view.loadShortTimeNgPicture();
    }

    /**
     * Backward counterpart of showNextTemplatePicture, with the same saving, network and drawing
     * checks.
     */
    public void showPreviousTemplatePicture() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 0 ){
            return;
        }

        if (activity.groupLayout.inProgress) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.socketRequestPending ) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.getCurrentDrawROIType() != -1 ){
            activity.groupLayout.startCurrentPlayback();
        }

        MonitorGroupLayout layout = activity.groupLayout;
        final int showMaxIndex = layout.showMaxIndex;
        if ( showMaxIndex == -1 || layout.displayMode != 0 ){
            return;
        }

        MonitorView view = layout.monitorViews[showMaxIndex];
        if ( view.displayMode != 0 ){
            return;
        }

        final int resultCount = view.resultCache.fileNames.size();
        if (resultCount == 1) {
            ViewHelper.showToastFromView(view, R.string.tv_message_only_one_image_info_ToastUtil, view.context);
            return;
        }

        int displayIndex = view.pictureDisplayIndex;
        displayIndex--;
        if (displayIndex < 0) {
            if (resultCount == 0) {
                displayIndex = 0;
            } else {
                displayIndex = resultCount - 1;
            }
        }

        // As in the forward step, the ROI selection is cleared and the drawing view redrawn before
        // the index changes.
        view.setSelectROIItem(null);
        view.drawView.invalidate();

        view.pictureDisplayIndex = displayIndex;

        view.loadTemplatePicture();
    }

    /**
     * From the template view (display mode 0), switches the layout to display mode 1 after the
     * saving and network checks. An area drawing in progress is ended first.
     */
    public void switchToFirstView() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        final int currentMode = activity.groupLayout.getDisplayMode();
        if ( currentMode != 0 ){
            return;
        }

        if (activity.groupLayout.inProgress) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.socketRequestPending ) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.getCurrentDrawROIType() != -1 ){
            activity.groupLayout.startCurrentPlayback();
        }
        activity.groupLayout.changeDisplayMode(1);
    }

    /**
     * Single-tap entry for the detect item in display mode 3. Only the loading check runs before
     * the shared toggle.
     */
    public void toggleDetectModeMenuForOkRecord() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 3 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        toggleDetectModeMenu(activity);
    }

    /**
     * Single-tap entry for the detect item in display mode 2. The loading and network checks run
     * before the shared toggle.
     */
    public void toggleDetectModeMenuForRecentNg() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 2 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.socketRequestPending) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        toggleDetectModeMenu(activity);
    }

    /**
     * Single-tap entry for the detect item in display mode 0. The loading, network and saving
     * checks run, and any drawing is ended, before the shared toggle.
     */
    public void toggleDetectModeMenuForTemplate() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 0 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.socketRequestPending) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.inProgress) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.getCurrentDrawROIType() != -1 ){
            activity.groupLayout.startCurrentPlayback();
        }

        toggleDetectModeMenu(activity);
    }

    /**
     * Single-tap entry for the detect item in display mode 4. Only the loading check runs before
     * the shared toggle.
     */
    public void toggleDetectModeMenuForNgRecord() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 4 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        toggleDetectModeMenu(activity);
    }

    // program logic 0 and 1 offer a single table, 2 offers left and right tables
    private static void toggleDetectModeMenu(MonitorActivity activity) {
        // Reads programLogic from the activity's current machine, so that machine and its params
        // must be set. Any value other than 0, 1 or 2 opens and closes nothing.
        final int programLogic = activity.currentMachine.params.programLogic;
        if (programLogic == 0 || programLogic == 1) {
            MonitorPageMenuBar menuBar = activity.menuBar;
            // Both branches toggle in the same way: a showing popup is dismissed, otherwise one is
            // opened. They differ only in which picker opens.
            if (menuBar.secMenuShowing) {
                menuBar.dismissSecMenu();
            } else {
                menuBar.showDetectModePopup();
            }
        } else if (programLogic == 2) {
            MonitorPageMenuBar menuBar = activity.menuBar;
            if (menuBar.secMenuShowing) {
                menuBar.dismissSecMenu();
            } else {
                menuBar.showDetectModeSidePopup();
            }
        }
    }

    /**
     * Opens the display-mode popup directly, without checking secMenuShowing. A tap while the
     * popup shows therefore replaces it with a new one.
     */
    public void showDisplayModeMenuForNgRecord() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 4 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        activity.menuBar.showDisplayModePopup();
    }

    /**
     * Same as the NG record version, but for display mode 3.
     */
    public void showDisplayModeMenuForOkRecord() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 3 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        activity.menuBar.showDisplayModePopup();
    }

    /**
     * Toggles the display-mode popup in display mode 2, after the loading and network checks.
     */
    public void toggleDisplayModeMenuForRecentNg() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 2 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.socketRequestPending) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        MonitorPageMenuBar menuBar = activity.menuBar;
        if (menuBar.secMenuShowing) {
            menuBar.dismissSecMenu();
        } else {
            menuBar.showDisplayModePopup();
        }
    }

    /**
     * Also refused while reloadPending is set; the system-settings item of the main menu sets that
     * flag. Otherwise it toggles the display-mode popup after all the template-view checks.
     */
    public void toggleDisplayModeMenuForTemplate() {
        if ( null == buttonClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
        if (activity.reloadPending || activity.groupLayout.getDisplayMode() != 0) {
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.socketRequestPending) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.inProgress) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.getCurrentDrawROIType() != -1 ){
            activity.groupLayout.startCurrentPlayback();
        }

        MonitorPageMenuBar menuBar = activity.menuBar;
        if (menuBar.secMenuShowing) {
            menuBar.dismissSecMenu();
        } else {
            menuBar.showDisplayModePopup();
        }
    }

    /**
     * Double tap on the detect item in display mode 3. After the loading check, the detect mode is
     * stepped forward by cycleDetectMode.
     */
    public void cycleDetectModeForOkRecord() {
        if ( null == buttonDoubleClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener2) buttonDoubleClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 3 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        cycleDetectMode(activity, activity.groupLayout.getDetectMode());
    }

    /**
     * Double tap in display mode 2, with the loading and network checks before the detect mode is
     * stepped.
     */
    public void cycleDetectModeForRecentNg() {
        if ( null == buttonDoubleClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener2) buttonDoubleClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 2 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.socketRequestPending) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        cycleDetectMode(activity, activity.groupLayout.getDetectMode());
    }

    /**
     * Double tap in display mode 0, with the loading, network and saving checks. Any drawing is
     * ended before the detect mode is stepped.
     */
    public void cycleDetectModeForTemplate() {
        if ( null == buttonDoubleClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener2) buttonDoubleClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 0 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.socketRequestPending) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        if (activity.groupLayout.inProgress) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.getCurrentDrawROIType() != -1 ){
            activity.groupLayout.startCurrentPlayback();
        }

        cycleDetectMode(activity, activity.groupLayout.getDetectMode());
    }

    /**
     * Double tap in display mode 4, with only the loading check before the detect mode is stepped.
     */
    public void cycleDetectModeForNgRecord() {
        if ( null == buttonDoubleClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener2) buttonDoubleClickListener).activity;
        if ( activity.groupLayout.getDisplayMode() != 4 ){
            return;
        }

        if (activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        cycleDetectMode(activity, activity.groupLayout.getDetectMode());
    }

    // detect modes wrap after 1, or after 3 when program logic 2 has left and right tables
    private static void cycleDetectMode(MonitorActivity activity, int currentDetectMode) {
        // The static sResultCode is overwritten with the next mode before it is used. Example:
        // with programLogic 0, mode 1 becomes 2, which exceeds 1 and wraps to 0, while mode 0
        // becomes 1. With programLogic 2, mode 2 becomes 3 and mode 3 wraps to 0.
        MonitorActivity.sResultCode = currentDetectMode;
        if ( activity.currentMachine.params.programLogic != 2 ){
            if ((MonitorActivity.sResultCode = currentDetectMode + 1) > 1) {
                MonitorActivity.sResultCode = 0;
            }
        } else if ((MonitorActivity.sResultCode = currentDetectMode + 1) > 3) {
            MonitorActivity.sResultCode = 0;
        }
        // Any open popup is closed before the new detect mode is applied through the activity.
        MonitorPageMenuBar menuBar = activity.menuBar;
        if (menuBar.secMenuShowing) {
            menuBar.dismissSecMenu();
        }
        activity.updateDetectMode(MonitorActivity.sResultCode);
    }

    /**
     * Double tap in display mode 4. After the loading check, cycleDisplayMode wraps mode 4 back to
     * 0.
     */
    public void cycleDisplayModeFromNgRecord() {
        if ( null == buttonDoubleClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener2) buttonDoubleClickListener).activity;
        final int currentMode = activity.groupLayout.getDisplayMode();
        if ( currentMode != 4 ){
            return;
        }

        if ( activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1 ){
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        cycleDisplayMode(activity, currentMode);
    }

    /**
     * Double tap in display mode 3. After the loading check, cycleDisplayMode moves mode 3 on to
     * 4.
     */
    public void cycleDisplayModeFromOkRecord() {
        if ( null == buttonDoubleClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener2) buttonDoubleClickListener).activity;
        final int currentMode = activity.groupLayout.getDisplayMode();
        if ( currentMode != 3 ){
            return;
        }

        if ( activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1 ){
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        cycleDisplayMode(activity, currentMode);
    }

    /**
     * Double tap in display mode 2. After the loading and network checks, the mode moves on to 3.
     */
    public void cycleDisplayModeFromRecentNg() {
        if ( null == buttonDoubleClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener2) buttonDoubleClickListener).activity;
        final int currentMode = activity.groupLayout.getDisplayMode();
        if ( currentMode != 2 ){
            return;
        }

        if ( activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1 ){
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.socketRequestPending ){
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        cycleDisplayMode(activity, currentMode);
    }

    /**
     * Double tap in the template view. It is refused while reloadPending is set, and after the
     * other template-view checks it moves display mode 0 on to 1.
     */
    public void cycleDisplayModeFromTemplate() {
        if ( null == buttonDoubleClickListener ){
            return;
        }
        final MonitorActivity activity = ((MenuBarListener2) buttonDoubleClickListener).activity;
        if (activity.reloadPending) {
            return;
        }

        final int currentMode = activity.groupLayout.getDisplayMode();
        if ( currentMode != 0 ){
            return;
        }

        if ( activity.groupLayout.getShowMaxMonitorViewLoadingState() == 1 ){
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Loading_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.socketRequestPending ){
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.inProgress ){
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Saving_parameters_info_ToastUtil));
            return;
        }

        if ( activity.groupLayout.getCurrentDrawROIType() != -1 ){
            activity.groupLayout.startCurrentPlayback();
        }

        cycleDisplayMode(activity, currentMode);
    }

    // display modes 0..4 wrap back to 0
    private static void cycleDisplayMode(MonitorActivity activity, int currentMode) {
        // The static sRequestCode holds the result. Example: mode 1 becomes 2, and mode 4 becomes
        // 5, which exceeds 4 and wraps to 0.
        MonitorActivity.sRequestCode = currentMode;
        if ( ( MonitorActivity.sRequestCode = currentMode + 1 ) > 4 ){
            MonitorActivity.sRequestCode = 0;
        }
        // The new index is logged at info level before any popup is closed and updateDisplayMode
        // applies it.
        Log.i("当前显示模式索引值", "" + MonitorActivity.sRequestCode);
        MonitorPageMenuBar menuBar = activity.menuBar;
        if ( menuBar.secMenuShowing ) {
            menuBar.dismissSecMenu();
        }
        activity.updateDisplayMode(MonitorActivity.sRequestCode);
    }

    /**
     * Rebuilds the bar for the current displayMode using the single-table detect item. Values -1
     * and 1 hand off to buildMainMenu and buildRealtimeMenu, and a displayMode outside -1..4
     * builds nothing.
     */
    public void buildAreaSetMenu() {
        final int mode = this.displayMode;
        if (mode == -1) {
            buildMainMenu();
        } else if (mode == 0) {
            // The template menu in order: the template mode item (value 0), the detect item (1),
            // the optional switch item (9), the area item (2), previous (3), next (4) and delete
            // (5). The detect item is chosen inline with the same rule as
            // addSingleTableDetectMenuItem.
            menuItems = new ArrayList<>();
            menuAdapter = null;
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_template_menu_bar_area_set_page),
                    R.drawable.ic_template_selector, 0, 1, false));
            if (detectMode == 1) {
                menuItems.add(new MenuItemState(getContext().getString(R.string.tv_cavity_detect_menu_bar_area_set_page),
                        R.drawable.ic_cavity_detect_selector, 1, 1, false));
            } else {
                menuItems.add(new MenuItemState(getContext().getString(R.string.tv_product_detect_menu_bar_area_set_page),
                        R.drawable.ic_product_detect_selector, 1, 1, false));
            }
            if (hasNG) {
                menuItems.add(new MenuItemState(getContext().getString(R.string.tv_switch_realtime_picture_and_template_menu_bar_area_set_page),
                        R.drawable.ic_switch_realtime_picture_and_template_selector, 9, 0));
            }
            addDrawROIMenuItem();
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_previous_picture_menu_bar_area_set_page),
                    R.drawable.ic_previous_picture_selctor, 3, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_next_picture_menu_bar_area_set_page),
                    R.drawable.ic_next_picture_selector, 4, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_delete_this_mold_menu_bar_area_set_page),
                    R.drawable.ic_delete_this_mold_selector, 5, 0));
            setLayoutManager(new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false));
            // Every area-set menu uses adapter type 6; the main menu uses type 0.
            PageMenuAdapter adapter = new PageMenuAdapter(menuItems, 6);
            this.menuAdapter = adapter;
            adapter.itemClickListener = new TemplateMenuClickListener(this);
            adapter.doubleTapListener = new MenuSelectionListener(this);
            setAdapter(adapter);
        } else if (mode == 1) {
            buildRealtimeMenu();
        } else if (mode == 2) {
            // The recent-NG menu adds an add-template item (value 6) after previous and next, and
            // has no area or delete item.
            menuItems = new ArrayList<>();
            menuAdapter = null;
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_recent_ng_picture_menu_bar_area_set_page),
                    R.drawable.ic_recent_ng_picture_selector, 0, 1, false));
            addSingleTableDetectMenuItem();
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_previous_picture_menu_bar_area_set_page),
                    R.drawable.ic_previous_picture_selctor, 3, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_next_picture_menu_bar_area_set_page),
                    R.drawable.ic_next_picture_selector, 4, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_add_this_mold_menu_bar_area_set_page),
                    R.drawable.ic_add_template_selector, 6, 0));
            setLayoutManager(new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false));
            // The adapter is installed and stored in one step. Its listeners are set afterwards,
            // and it is then installed again.
            setAdapter(this.menuAdapter = new PageMenuAdapter(menuItems, 6));
            PageMenuAdapter adapter = this.menuAdapter;
            adapter.itemClickListener = new MenuBarCallback(this);
            adapter.doubleTapListener = new MenuBarCallback2(this);
            setAdapter(adapter);
        } else if (mode == 3) {
            // The OK-record menu has only the mode item, the detect item, previous and next.
            menuItems = new ArrayList<>();
            menuAdapter = null;
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_ok_picture_record_menu_bar_area_set_page),
                    R.drawable.ic_recent_ng_picture_selector, 0, 1, false));
            addSingleTableDetectMenuItem();
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_previous_picture_menu_bar_area_set_page),
                    R.drawable.ic_previous_picture_selctor, 3, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_next_picture_menu_bar_area_set_page),
                    R.drawable.ic_next_picture_selector, 4, 0));
            setLayoutManager(new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false));
            PageMenuAdapter adapter = new PageMenuAdapter(menuItems, 6);
            this.menuAdapter = adapter;
            adapter.itemClickListener = new MenuBarTabListener(this);
            adapter.doubleTapListener = new MenuBarItemListener(this);
            setAdapter(adapter);
        } else if (mode == 4) {
            // The NG-record menu matches the OK-record one. Its listeners are assigned after
            // setAdapter, with no second setAdapter call.
            menuItems = new ArrayList<>();
            menuAdapter = null;
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_ng_picture_record_menu_bar_area_set_page),
                    R.drawable.ic_recent_ng_picture_selector, 0, 1, false));
            addSingleTableDetectMenuItem();
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_previous_picture_menu_bar_area_set_page),
                    R.drawable.ic_previous_picture_selctor, 3, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_next_picture_menu_bar_area_set_page),
                    R.drawable.ic_next_picture_selector, 4, 0));
            setLayoutManager(new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false));
            setAdapter(this.menuAdapter = new PageMenuAdapter(menuItems, 6));
            PageMenuAdapter adapter = this.menuAdapter;
            adapter.itemClickListener = new MenuBarFullListener(this);
            adapter.doubleTapListener = new MenuBarSecondaryListener(this);
        }
    }

    /**
     * Builds the same menus as buildAreaSetMenu, but every detect item comes from
     * addDualTableDetectMenuItem and each display mode has its own listener classes.
     */
    public void buildDualTableAreaSetMenu() {
        final int mode = this.displayMode;
        if (mode == -1) {
            buildMainMenu();
        } else if (mode == 0) {
            menuItems = new ArrayList<>();
            menuAdapter = null;
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_template_menu_bar_area_set_page),
                    R.drawable.ic_template_selector, 0, 1, false));
            // The dual-table detect item replaces the inline cavity/product choice that the
            // single-table template menu uses.
            addDualTableDetectMenuItem();
            if (hasNG) {
                menuItems.add(new MenuItemState(getContext().getString(R.string.tv_switch_realtime_picture_and_template_menu_bar_area_set_page),
                        R.drawable.ic_switch_realtime_picture_and_template_selector, 9, 0));
            }
            addDrawROIMenuItem();
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_previous_picture_menu_bar_area_set_page),
                    R.drawable.ic_previous_picture_selctor, 3, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_next_picture_menu_bar_area_set_page),
                    R.drawable.ic_next_picture_selector, 4, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_delete_this_mold_menu_bar_area_set_page),
                    R.drawable.ic_delete_this_mold_selector, 5, 0));
            setLayoutManager(new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false));
            PageMenuAdapter adapter = new PageMenuAdapter(menuItems, 6);
            this.menuAdapter = adapter;
            adapter.itemClickListener = new TemplateMenuClickListener(this);
            adapter.doubleTapListener = new MenuSelectionListener(this);
            setAdapter(adapter);
        } else if (mode == 1) {
            buildRealtimeMenu();
        } else if (mode == 2) {
            menuItems = new ArrayList<>();
            menuAdapter = null;
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_recent_ng_picture_menu_bar_area_set_page),
                    R.drawable.ic_recent_ng_picture_selector, 0, 1, false));
            addDualTableDetectMenuItem();
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_previous_picture_menu_bar_area_set_page),
                    R.drawable.ic_previous_picture_selctor, 3, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_next_picture_menu_bar_area_set_page),
                    R.drawable.ic_next_picture_selector, 4, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_add_this_mold_menu_bar_area_set_page),
                    R.drawable.ic_add_template_selector, 6, 0));
            setLayoutManager(new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false));
            setAdapter(this.menuAdapter = new PageMenuAdapter(menuItems, 6));
            PageMenuAdapter adapter = this.menuAdapter;
            adapter.itemClickListener = new MenuItemListener(this);
            adapter.doubleTapListener = new MenuToggleListener(this);
            setAdapter(adapter);
        } else if (mode == 3) {
            menuItems = new ArrayList<>();
            menuAdapter = null;
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_ok_picture_record_menu_bar_area_set_page),
                    R.drawable.ic_recent_ng_picture_selector, 0, 1, false));
            addDualTableDetectMenuItem();
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_previous_picture_menu_bar_area_set_page),
                    R.drawable.ic_previous_picture_selctor, 3, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_next_picture_menu_bar_area_set_page),
                    R.drawable.ic_next_picture_selector, 4, 0));
            setLayoutManager(new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false));
            PageMenuAdapter adapter = new PageMenuAdapter(menuItems, 6);
            this.menuAdapter = adapter;
            adapter.itemClickListener = new MenuBarTabSelectListener(this);
            adapter.doubleTapListener = new MenuBarModeListener(this);
            setAdapter(adapter);
        } else if (mode == 4) {
            menuItems = new ArrayList<>();
            menuAdapter = null;
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_ng_picture_record_menu_bar_area_set_page),
                    R.drawable.ic_recent_ng_picture_selector, 0, 1, false));
            addDualTableDetectMenuItem();
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_previous_picture_menu_bar_area_set_page),
                    R.drawable.ic_previous_picture_selctor, 3, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_next_picture_menu_bar_area_set_page),
                    R.drawable.ic_next_picture_selector, 4, 0));
            setLayoutManager(new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false));
            setAdapter(this.menuAdapter = new PageMenuAdapter(menuItems, 6));
            PageMenuAdapter adapter = this.menuAdapter;
            adapter.itemClickListener = new MenuBarFullListenerB(this);
            adapter.doubleTapListener = new MenuBarSecondaryListenerB(this);
        }
    }

    /**
     * Both entries carry value 1, so the detect popups can find and mark them. detectMode 1 gives
     * cavity, and 0, 2 or 3 give product.
     */
    private void addSingleTableDetectMenuItem() {
        if (detectMode == 1) {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_cavity_detect_menu_bar_area_set_page),
                    R.drawable.ic_cavity_detect_selector, 1, 1, false));
        } else {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_product_detect_menu_bar_area_set_page),
                    R.drawable.ic_product_detect_selector, 1, 1, false));
        }
    }

    /**
     * A detectMode outside 0..3 adds nothing. The menu is then left without a value-1 item, and
     * the detect popups mark nothing in it.
     */
    private void addDualTableDetectMenuItem() {
        final int mode = this.detectMode;
        if (mode == 0) {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_left_product_detect_menu_bar_area_set_page),
                    R.drawable.ic_product_detect_selector, 1, 1, false));
        } else if (mode == 1) {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_left_cavity_detect_menu_bar_area_set_page),
                    R.drawable.ic_cavity_detect_selector, 1, 1, false));
        } else if (mode == 2) {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_right_product_detect_menu_bar_area_set_page),
                    R.drawable.ic_product_detect_selector, 1, 1, false));
        } else if (mode == 3) {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_right_cavity_detect_menu_bar_area_set_page),
                    R.drawable.ic_cavity_detect_selector, 1, 1, false));
        }
    }

    // the area item shows the ROI shape being drawn; a polygon with 3 or more points can be finished
    private void addDrawROIMenuItem() {
        // Types 0..3 add a pre-selected item (last argument true) with a white icon. Any other
        // type that is not -1 adds no area item at all.
        final int type = this.drawROIType;
        if (type == -1) {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_modify_area_menu_bar_area_set_page),
                    R.drawable.ic_modify_area_selector, 2, 1, false));
        } else if (type == 0) {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_cancel_draw_rect_menu_bar_area_set_page),
                    R.drawable.ic_rect_white, 2, 1, true));
        } else if (type == 1) {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_cancel_draw_circle_menu_bar_area_set_page),
                    R.drawable.ic_circle_white, 2, 1, true));
        } else if (type == 2) {
            PolygonRoi poly = this.drawROIPoly;
            // Example: a polygon with two vertices shows the cancel entry, and one with three
            // shows the finish entry. A null polygon also shows cancel.
            if (poly != null && poly.vertices.size() >= 3) {
                menuItems.add(new MenuItemState(getContext().getString(R.string.tv_finish_draw_poly_menu_bar_area_set_page),
                        R.drawable.ic_poly_white, 2, 1, true));
            } else {
                menuItems.add(new MenuItemState(getContext().getString(R.string.tv_cancel_draw_poly_menu_bar_area_set_page),
                        R.drawable.ic_poly_white, 2, 1, true));
            }
        } else if (type == 3) {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_cancel_draw_free_menu_bar_area_set_page),
                    R.drawable.ic_free_draw_white, 2, 1, true));
        }
    }

    /**
     * Only stores the polygon. The area item reflects it on the next area-set build.
     */
    public void setCurrentDrawROIPoly(PolygonRoi roi) {
        this.drawROIPoly = roi;
    }

    /**
     * Only stores the type. The area item changes on the next area-set build, not here.
     */
    public void setCurrentDrawROIType(final int type) {
        this.drawROIType = type;
    }

    /**
     * Values outside 0..3 are ignored and the previous mode is kept. The menu is not rebuilt here.
     */
    public void setDetectMode(int detectMode) {
        if (detectMode != 1 && detectMode != 0 && detectMode != 2 && detectMode != 3) {
            return;
        }
        this.detectMode = detectMode;
    }

    /**
     * Accepts -1 through 4 and ignores anything else. No rebuild happens until a build method is
     * called.
     */
    public void setDisplayMode(int displayMode) {
        if (displayMode != -1 && displayMode != 0 && displayMode != 1 && displayMode != 2 && displayMode != 4 && displayMode != 3) {
            return;
        }
        this.displayMode = displayMode;
    }

    /**
     * Takes effect only on the next template or realtime build.
     */
    public void setHasNG(boolean hasNG) {
        this.hasNG = hasNG;
    }

    /**
     * Used later only by the side detect popup to read the turntable type.
     */
    public void setInjectMachine(Machine machine) {
        this.injectMachine = machine;
    }

    /**
     * The listener must be a MenuBarListener1, because every single-tap handler casts it to that
     * type.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * The listener must be a MenuBarListener2, because every double-tap handler casts it to that
     * type.
     */
    public void setOnButtonDoubleClickListener(OnButtonDoubleClickListener listener) {
        this.buttonDoubleClickListener = listener;
    }

    /**
     * Read by buildMainMenu the next time it runs.
     */
    public void setOpenProductDetect( boolean open ){
        this.openProductDetect = open;
    }

    /**
     * Read by buildMainMenu the next time it runs.
     */
    public void setStartDetect(boolean startDetect) {
        this.startDetect = startDetect;
    }

    /**
     * Dismissing runs the popup's dismiss listener, which for the inline listeners also resets
     * secMenuShowing. The field is nulled here as well.
     */
    public void dismissSecMenu(){
        if ( null != this.secMenuPopup ){
            this.secMenuPopup.dismiss();
            this.secMenuPopup = null;
        }
    }

    /**
     * Builds the idle-view menu: run/stop, system settings, resample, area setting, cavity capture
     * and, when enabled, product capture. Every handler below first requires display mode -1 and
     * no reloadPending.
     */
    public void buildMainMenu() {
        menuItems = new ArrayList<>();
        menuAdapter = null;
        if ( startDetect ){
            MenuItemState stop = new MenuItemState(menuContext.getString(R.string.tv_switch_run_state_stop_menu_bar_monitor_page),
                    R.drawable.ic_pause_detect_selector, 5, 0);
            menuItems.add(stop);
        } else {
            MenuItemState run = new MenuItemState(menuContext.getString(R.string.tv_switch_run_state_start_menu_bar_monitor_page),
                    R.drawable.ic_start_detect_selector, 5, 0);
            menuItems.add(run);
        }
        MenuItemState systemSet = new MenuItemState(menuContext.getString(R.string.tv_system_set_menu_bar_monitor_page),
                R.drawable.ic_system_set_selector, 0, 0);
        menuItems.add(systemSet);
        MenuItemState resample = new MenuItemState(menuContext.getString(R.string.tv_resample_menu_bar_monitor_page),
                R.drawable.ic_resample_selector, 1, 0);
        menuItems.add(resample);
        MenuItemState areaSet = new MenuItemState(menuContext.getString(R.string.tv_area_set_menu_bar_monitor_page),
                R.drawable.ic_area_set_selector, 2, 0);
        menuItems.add(areaSet);
        MenuItemState cavity = new MenuItemState(menuContext.getString(R.string.tv_cavity_capture_menu_bar_monitor_page),
                R.drawable.ic_cavity_capture_selctor, 3, 0);
        menuItems.add(cavity);
        if ( openProductDetect ){
            MenuItemState product = new MenuItemState(menuContext.getString(R.string.tv_product_capture_menu_bar_monitor_page),
                    R.drawable.ic_product_capture_selector, 4, 0);
            menuItems.add(product);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        // Adapter type 0 is used only here; the area-set and realtime menus use type 6.
        menuAdapter = new PageMenuAdapter(menuItems, 0);
        setAdapter(menuAdapter);
        menuAdapter.itemClickListener = new PageMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The case labels are the value numbers the items were built with, not their list
                // order. For example, run/stop is first in the list but is handled as case 5.
                switch(position){
                    case 0: {
                        if ( null == buttonClickListener ){
                            break;
                        }
                        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
                        if (activity.reloadPending) {
                            break;
                        }

                        // Each handler is also refused while the layout is still initialising or
                        // waiting on a socket request.
                        final MonitorGroupLayout layout = activity.groupLayout;
                        if ( layout.getDisplayMode() != -1 ){
                            break;
                        }

                        if (layout.initMonitor) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_initializing_info_ToastUtil));
                            break;
                        }

                        if ( layout.socketRequestPending ) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }

                        // The layout and top bar are stored on the application object for the
                        // settings screen, which is started for a result with CONFIG_FLAG 0.
                        // reloadPending then makes every handler in this menu return at once.
                        MyApplication application = (MyApplication)activity.getApplication();
                        application.monitorLayout = activity.groupLayout;
                        application.monitorTopBar = activity.topBar;
                        Intent intent = new Intent(activity, SystemSetActivity.class);
                        intent.putExtra("CONFIG_FLAG", 0);
                        activity.startActivityForResult(intent, 0);
                        activity.reloadPending = true;
                        break;
                    }
                    case 1: {
                        if ( null == buttonClickListener ){
                            break;
                        }
                        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
                        if (activity.reloadPending) {
                            break;
                        }

                        UserAccount user = MyApplication.instance.user;
                        if (null == user) {
                            ViewHelper.showMonitorActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                            break;
                        }
                        if (!user.canResample()) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                            break;
                        }

                        final MonitorGroupLayout layout = activity.groupLayout;
                        if ( layout.getDisplayMode() != -1 ){
                            break;
                        }

                        if (layout.initMonitor) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_initializing_info_ToastUtil));
                            break;
                        }

                        if (layout.socketRequestPending) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }

                        // A machine in state 3 or -1 that is also paused refuses resampling.
                        if (activity.currentMachine.stateCode == 3 || activity.currentMachine.stateCode == -1) {
                            if (activity.currentMachine.paused) {
                                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_not_allow_resampling_info_ToastUtil));
                                break;
                            }
                        }

                        // Only the enlarged camera is resampled when cameraSingleSample is on;
                        // otherwise -1 asks for all cameras. Example: camera index 1 with single
                        // sampling gives a prompt naming camera 2.
                        int cameraIndex = layout.showMaxIndex;
                        if (null != layout.tipDialog) {
                            layout.tipDialog.dismiss();
                            layout.tipDialog = null;
                        }
                        if (!layout.detectConfig.params.cameraSingleSample) {
                            cameraIndex = -1;
                        }

                        PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
                        // The prompt text is built inline here rather than from string resources,
                        // and the camera number is index + 1.
                        String contentStr = cameraIndex == -1 ? "是否对\"全部相机\"进行重新采样？" : String.format("是否对\"相机%d\"进行重新采样？", Integer.valueOf(cameraIndex + 1));
                        String tipStr = layout.getContext().getString(R.string.tv_tip);
                        builder.titleView.setText(tipStr);
                        builder.tipsView.setText(contentStr);

                        String btnStr = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_resample, layout, R.string.btn_cancel);
                        builder.setNegativeButton(btnStr, layout.context.getColor(R.color.gray_text), new DismissClickListener(layout));
                        builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm),
                                layout.context.getColor(R.color.blue_text), new StartTestDialogListener(layout, cameraIndex));
                        layout.tipDialog = builder.create();
                        layout.tipDialog.setCanceledOnTouchOutside(false);
                        layout.tipDialog.setCancelable(false);
                        layout.tipDialog.show();
                        break;
                    }
                    case 2: {
                        if ( null == buttonClickListener ){
                            break;
                        }
                        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
                        if (activity.reloadPending) {
                            break;
                        }

                        final MonitorGroupLayout layout = activity.groupLayout;
                        if ( layout.getDisplayMode() != -1 ){
                            break;
                        }

                        if (layout.initMonitor) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_initializing_info_ToastUtil));
                            break;
                        }

                        if (layout.socketRequestPending) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }

                        // With no camera enlarged, camera 0 is enlarged before area setting
                        // starts.
                        if (layout.showMaxIndex == -1) {
                            layout.selectMonitor(0);
                        }

                        // With template and ROI enabled, area setting enters detect mode 0. In
                        // both other cases it uses params.waitingDetectMode. The detect
                        // mode is set before the display mode changes to 0.
                        if (!layout.isTemplateEnabled()) {
                            layout.changeDetectMode(layout.detectConfig.params.waitingDetectMode);
                        } else if (layout.isRoiEnabled()) {
                            layout.changeDetectMode(0);
                        } else {
                            layout.changeDetectMode(layout.detectConfig.params.waitingDetectMode);
                        }
                        layout.changeDisplayMode(0);
                        break;
                    }
                    case 3: {
                        if ( null == buttonClickListener ){
                            break;
                        }
                        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
                        if (activity.reloadPending) {
                            break;
                        }

                        final MonitorGroupLayout layout = activity.groupLayout;
                        if ( layout.getDisplayMode() != -1 ){
                            break;
                        }

                        if (layout.initMonitor) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_initializing_info_ToastUtil));
                            break;
                        }

                        if (layout.socketRequestPending) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }

                        // When waitingDetect is set, the overspeed toast is shown and no capture
                        // starts.
                        if (layout.waitingDetect) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_overspeed_info_ToastUtil));
                            break;
                        }

                        if ( activity.currentMachine.stateCode == 3 || activity.currentMachine.stateCode == -1 ){
                            if ( activity.currentMachine.paused ){
                                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_status_not_allow_manual_capture_info_ToastUtil));
                                break;
                            }
                        }

                        // Cavity capture asks the layout to start monitoring with 1. Product
                        // capture below uses 0 and also needs the template enabled.
                        layout.requestStartMonitor(1);
                        break;
                    }
                    case 4: {
                        if ( null == buttonClickListener ){
                            break;
                        }
                        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
                        if (activity.reloadPending) {
                            break;
                        }

                        final MonitorGroupLayout layout = activity.groupLayout;
                        if ( layout.getDisplayMode() != -1 ){
                            break;
                        }

                        if (layout.initMonitor) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_initializing_info_ToastUtil));
                            break;
                        }

                        if (layout.socketRequestPending) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }

                        if (!layout.isTemplateEnabled()) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_product_testing_not_started_info_ToastUtil));
                            break;
                        }

                        if (layout.waitingDetect) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_overspeed_info_ToastUtil));
                            break;
                        }

                        if ( activity.currentMachine.stateCode == 3 || activity.currentMachine.stateCode == -1 ){
                            if ( activity.currentMachine.paused ){
                                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_status_not_allow_manual_capture_info_ToastUtil));
                                break;
                            }
                        }

                        layout.requestStartMonitor(0);
                        break;
                    }
                    case 5: {
                        if ( null == buttonClickListener ){
                            break;
                        }
                        final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
                        if (activity.reloadPending) {
                            break;
                        }

                        UserAccount user = MyApplication.instance.user;
                        if (null == user) {
                            ViewHelper.showMonitorActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                            break;
                        }
                        // User types 0 and 2 skip the stopDetect flag check; every other type
                        // needs that flag.
                        if (user.type != 0 && user.type != 2) {
                            if (!user.stopDetect) {
                                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                                break;
                            }
                        }

                        final MonitorGroupLayout layout = activity.groupLayout;
                        if ( layout.getDisplayMode() != -1 ){
                            break;
                        }

                        if (layout.initMonitor) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_initializing_info_ToastUtil));
                            break;
                        }

                        if (layout.socketRequestPending) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }

                        if ( activity.currentMachine.stateCode == 3 || activity.currentMachine.stateCode == -1 ){
                            if ( activity.currentMachine.paused ){
                                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_status_not_allow_manual_capture_info_ToastUtil));
                                break;
                            }
                        }

                        // While monitoring is active, a confirmation dialog pauses it through
                        // MonitorPauseDialogListener. When idle, switchDetect(true) starts
                        // monitoring at once, without a prompt.
                        final boolean detecting = layout.detectConfig.isMonitorActive();
                        if ( detecting ){
                            if (null != layout.tipDialog) {
                                layout.tipDialog.dismiss();
                                layout.tipDialog = null;
                            }

                            PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
                            String tipStr = layout.getContext().getString(R.string.tv_tip);
                            String text = ViewHelper.setTextAndGetString(builder.titleView, tipStr, layout, R.string.tv_tip_switch_run_state_stop_dialog);
                            builder.tipsView.setText(text);

                            String btnStr = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_cancel);
                            builder.setNegativeButton(btnStr, layout.context.getColor(R.color.gray_text), new DismissClickListener(layout));
                            builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm),
                                    layout.context.getColor(R.color.red_text), new MonitorPauseDialogListener(layout));
                            layout.tipDialog = builder.create();
                            layout.tipDialog.setCanceledOnTouchOutside(false);
                            layout.tipDialog.setCancelable(false);
                            layout.tipDialog.show();
                        }
                        else{
                            layout.switchDetect( !detecting );
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Builds the realtime-view menu. With hasNG it offers six items; without it, only the realtime
     * mode item, which toggles the display popup.
     */
    public void buildRealtimeMenu() {
        menuItems = new ArrayList<>();
        menuAdapter = null;
        if (hasNG) {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_not_detect_this_mold_menu_bar_area_set_page),
                    R.drawable.ic_not_detect_this_mold_selector, 7, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_re_detect_menu_bar_area_set_page),
                    R.drawable.ic_re_detect_selector, 8, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_switch_realtime_picture_and_template_menu_bar_area_set_page),
                    R.drawable.ic_switch_realtime_picture_and_template_selector, 9, 0));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_add_this_mold_menu_bar_area_set_page),
                    R.drawable.ic_add_template_selector, 6, 0));
            // A blank spacer with value 10. No case below handles it, so tapping it does nothing.
            menuItems.add(new MenuItemState("", R.drawable.ic_empty_selector, 10, 1));
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_switch_user_menu_bar_area_set_page),
                    R.drawable.icon_switch_user, 11, 0));
        } else {
            menuItems.add(new MenuItemState(getContext().getString(R.string.tv_realtime_picture_menu_bar_area_set_page),
                    R.drawable.ic_realtime_picture_selector, 0, 1, false));
        }
        setLayoutManager(new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false));
        PageMenuAdapter adapter = new PageMenuAdapter(menuItems, 6);
        menuAdapter = adapter;
        // Every case needs buttonClickListener. Most cases also need display mode 1, no pending
        // socket request and no waitingDetect.
        adapter.itemClickListener = new PageMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if ( null == buttonClickListener ){
                    return;
                }
                final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
                switch (position) {
                    case 0: {
                        if (activity.groupLayout.getDisplayMode() != 1) {
                            break;
                        }
                        MonitorGroupLayout layout = activity.groupLayout;
                        if (layout.socketRequestPending) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }
                        if (layout.waitingDetect) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_overspeed_info_ToastUtil));
                            break;
                        }
                        // The mode item toggles the display-mode popup in the same way as the
                        // area-set menus.
                        MonitorPageMenuBar menuBar = activity.menuBar;
                        if (menuBar.secMenuShowing) {
                            menuBar.dismissSecMenu();
                        } else {
                            menuBar.showDisplayModePopup();
                        }
                        break;
                    }
                    // Switch-user opens the login dialog without any other check.
                    case 11: {
                        activity.showLoginDialog(activity.getString(R.string.tv_title_switch_account_login_dialog), 0);
                        break;
                    }
                    case 6: {
                        UserAccount user = MyApplication.instance.user;
                        if (null == user) {
                            ViewHelper.showMonitorActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                            break;
                        }
                        if (!user.canAddTemplate()) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                            break;
                        }
                        if (activity.groupLayout.getDisplayMode() != 1) {
                            break;
                        }
                        MonitorGroupLayout layout = activity.groupLayout;
                        if (layout.socketRequestPending) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }
                        if (layout.waitingDetect) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_overspeed_info_ToastUtil));
                            break;
                        }
                        if (layout.displayMode != 1) {
                            break;
                        }
                        int index = layout.showMaxIndex;
                        // With no camera enlarged, a prompt asks the user to pick the NG camera.
                        // Both of its buttons only dismiss it, and an outside touch also closes
                        // it.
                        if (index == -1) {
                            // no camera selected: ask the user to pick the NG camera first
                            if (null != layout.tipDialog) {
                                layout.tipDialog.dismiss();
                                layout.tipDialog = null;
                            }
                            PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
                            String tipStr = layout.getContext().getString(R.string.tv_tip);
                            String text = ViewHelper.setTextAndGetString(builder.titleView, tipStr, layout, R.string.tv_tip_SelectNGCamera_dialog);
                            builder.tipsView.setText(text);
                            String btnStr = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_confirm);
                            builder.setPositiveButton(btnStr, layout.context.getColor(R.color.red_text), new DismissClickListener(layout));
                            builder.setNegativeButton(layout.getContext().getString(R.string.btn_cancel),
                                    layout.context.getColor(R.color.gray_text), new DismissClickListener(layout));
                            layout.tipDialog = builder.create();
                            layout.tipDialog.setCanceledOnTouchOutside(true);
                            layout.tipDialog.show();
                            break;
                        }
                        // With a camera enlarged, confirming hands its index to
                        // StartDetectClickListener.
                        if (null != layout.tipDialog) {
                            layout.tipDialog.dismiss();
                            layout.tipDialog = null;
                        }
                        PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
                        String tipStr = layout.getContext().getString(R.string.tv_tip);
                        String text = ViewHelper.setTextAndGetString(builder.titleView, tipStr, layout, R.string.tv_tip_AddTemplate_dialog);
                        builder.tipsView.setText(text);
                        String btnStr = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_cancel);
                        builder.setNegativeButton(btnStr, layout.context.getColor(R.color.gray_text), new DismissClickListener(layout));
                        builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm),
                                layout.context.getColor(R.color.red_text), new StartDetectClickListener(layout, index));
                        layout.tipDialog = builder.create();
                        layout.tipDialog.setCanceledOnTouchOutside(false);
                        layout.tipDialog.setCancelable(false);
                        layout.tipDialog.show();
                        break;
                    }
                    case 7: {
                        UserAccount user = MyApplication.instance.user;
                        if (null == user) {
                            ViewHelper.showMonitorActivityToast(activity, R.string.tv_title_login_user_login_dialog, 0, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                            break;
                        }
                        // User types 0 and 2 skip the notDetectThisMold flag check.
                        if (user.type != 0 && user.type != 2) {
                            if (!user.notDetectThisMold) {
                                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                                break;
                            }
                        }
                        if (activity.groupLayout.getDisplayMode() != 1) {
                            break;
                        }
                        MonitorGroupLayout layout = activity.groupLayout;
                        if (layout.socketRequestPending) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }
                        if (layout.waitingDetect) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_overspeed_info_ToastUtil));
                            break;
                        }
                        if (layout.displayMode != 1) {
                            break;
                        }
                        int index = layout.showMaxIndex;
                        if (null != layout.tipDialog) {
                            layout.tipDialog.dismiss();
                            layout.tipDialog = null;
                        }
                        PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
                        // Index -1 targets all cameras. Otherwise the message names camera index +
                        // 1; for example, index 0 gives camera 1.
                        String contentStr = index == -1
                                ? layout.getContext().getString(R.string.tv_tip_all_NotDetectThisTemplate_dialog)
                                : layout.getContext().getString(R.string.tv_tip_cur_NotDetectThisTemplate_dialog, Integer.valueOf(layout.showMaxIndex + 1));
                        String tipStr = layout.getContext().getString(R.string.tv_tip);
                        builder.titleView.setText(tipStr);
                        builder.tipsView.setText(contentStr);
                        String btnStr = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_cancel);
                        builder.setNegativeButton(btnStr, layout.context.getColor(R.color.gray_text), new DismissClickListener(layout));
                        builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm),
                                layout.context.getColor(R.color.red_text), new SaveRoiDialogListener(layout, index));
                        layout.tipDialog = builder.create();
                        layout.tipDialog.setCanceledOnTouchOutside(false);
                        layout.tipDialog.setCancelable(false);
                        layout.tipDialog.show();
                        break;
                    }
                    case 8: {
                        if (activity.groupLayout.getDisplayMode() != 1) {
                            break;
                        }
                        MonitorGroupLayout layout = activity.groupLayout;
                        if (layout.socketRequestPending) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }
                        if (layout.waitingDetect) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_overspeed_info_ToastUtil));
                            break;
                        }
                        if (layout.displayMode != 1) {
                            break;
                        }
                        // If drawn areas have changed, the user chooses between cancel, which runs
                        // DialogResetListener, and confirm, which runs
                        // DialogRemoveTemplateListener; this dialog can close on an outside touch.
                        // Unchanged areas go straight to requestRedetect for the enlarged camera.
                        if (layout.hasDrawRoiChanged()) {
                            int index = layout.showMaxIndex;
                            if (null != layout.tipDialog) {
                                layout.tipDialog.dismiss();
                                layout.tipDialog = null;
                            }
                            PromptDialog.Builder builder = new PromptDialog.Builder(layout.context);
                            String tipStr = layout.getContext().getString(R.string.tv_tip);
                            String text = ViewHelper.setTextAndGetString(builder.titleView, tipStr, layout, R.string.tv_tip_SaveROIParamsForReDetect_dialog);
                            builder.tipsView.setText(text);
                            String btnStr = ViewHelper.setImageAndGetText(builder.iconView, R.drawable.ic_popupwindow_warming, layout, R.string.btn_cancel);
                            builder.setNegativeButton(btnStr, layout.context.getColor(R.color.gray_text), new DialogResetListener(layout, index));
                            builder.setPositiveButton(layout.getContext().getString(R.string.btn_confirm),
                                    layout.context.getColor(R.color.red_text), new DialogRemoveTemplateListener(layout, index));
                            layout.tipDialog = builder.create();
                            layout.tipDialog.setCanceledOnTouchOutside(true);
                            layout.tipDialog.show();
                            break;
                        }
                        layout.requestRedetect(layout.showMaxIndex);
                        break;
                    }
                    case 9: {
                        if (activity.groupLayout.getDisplayMode() != 1) {
                            break;
                        }
                        MonitorGroupLayout layout = activity.groupLayout;
                        if (layout.socketRequestPending) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                            break;
                        }
                        if (layout.waitingDetect) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_overspeed_info_ToastUtil));
                            break;
                        }
                        // With no camera enlarged, the camera picker dialog opens instead of
                        // switching views.
                        if (layout.getShowMaxMonitorIndex() == -1) {
                            activity.groupLayout.showSelectCameraDialog();
                            break;
                        }
                        // Going back to the template view uses detect mode 0 when both ROI and
                        // template are enabled. Otherwise it uses the enlarged monitor's own
                        // detectState, and if that is -1 the detect mode is left unchanged.
                        if (activity.groupLayout.isRoiEnabled() && activity.groupLayout.isTemplateEnabled()) {
                            activity.groupLayout.changeDetectMode(0);
                        } else {
                            SmartMonitor showMaxMonitor = activity.groupLayout.getShowMaxMonitor();
                            if (showMaxMonitor != null) {
                                int cameraDetectMode = showMaxMonitor.detectState;
                                if (cameraDetectMode != -1) {
                                    activity.groupLayout.changeDetectMode(cameraDetectMode);
                                }
                            }
                        }
                        // After the display change, a LogMessageTask runs on the shared executor
                        // with the user's name, or with an empty string when nobody is logged in.
                        activity.groupLayout.changeDisplayMode(0);
                        UserAccount user = MyApplication.instance.user;
                        String userName = user != null ? user.name : "";
                        MyApplication.executor.execute(new LogMessageTask(activity.groupLayout, userName));
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // Only a double tap on item 0 counts. In display mode 1 it steps to mode 2 through
        // cycleDisplayMode.
        adapter.doubleTapListener = new PageMenuAdapter.DoubleTapListener() {
            @Override
            public void onItemDoubleTap(int position) {
                if (position != 0 || null == buttonDoubleClickListener) {
                    return;
                }
                final MonitorActivity activity = ((MenuBarListener2) buttonDoubleClickListener).activity;
                final int currentMode = activity.groupLayout.getDisplayMode();
                if (currentMode != 1) {
                    return;
                }
                MonitorGroupLayout layout = activity.groupLayout;
                if (layout.socketRequestPending) {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Network_request_info_ToastUtil));
                    return;
                }
                if (layout.waitingDetect) {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_overspeed_info_ToastUtil));
                    return;
                }
                cycleDisplayMode(activity, currentMode);
            }
        };
        // The adapter is installed last, after both listeners have been set.
        setAdapter(adapter);
    }

    /**
     * Single-table detect picker offering product (0) and cavity (1). The value-1 menu item is
     * marked while the picker is open.
     */
    public void showDetectModePopup() {
        if (null != this.secMenuPopup) {
            this.secMenuPopup.dismiss();
        }

        for (MenuItemState menuItem : this.menuItems) {
            if (menuItem.value != 1) {
                continue;
            }
            menuItem.selected = true;
            break;
        }
        this.menuAdapter.notifyDataSetChanged();

        final ArrayList<SecondMenuItem> items = new ArrayList<>();
        items.add(new SecondMenuItem(getContext().getString(R.string.tv_product_detect_second_menu_bar_area_set_page), R.drawable.ic_product_detect_selector, false, 0) );
        items.add(new SecondMenuItem(getContext().getString(R.string.tv_cavity_detect_second_menu_bar_area_set_page), R.drawable.ic_cavity_detect_selector, false, 1) );
        for ( SecondMenuItem item : items ){
            // There is no break here, so every entry equal to detectMode is marked. The values are
            // distinct, so at most one entry is.
            if ( item.value == this.detectMode ){
                item.selected = true;
            }
        }

        View rootView = LayoutInflater.from(menuContext).inflate(R.layout.popupwindow_sec_menu, null);
        RecyclerView secMenuBar = rootView.findViewById(R.id.rv_sec_menu);
        LinearLayoutManager layoutManagerSec = new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false);
        secMenuBar.setLayoutManager(layoutManagerSec);
        SecondaryMenuAdapter adapterSec = new SecondaryMenuAdapter(items, 0);
        secMenuBar.setAdapter(adapterSec);
        adapterSec.clickListener = new SecondaryMenuAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked number goes straight to updateDetectMode, without the template and
                // ROI checks the side popup makes.
                if (null != buttonClickListener) {
                    ((MenuBarListener1) buttonClickListener).activity.updateDetectMode(position);
                }
                if (null != secMenuPopup) {
                    secMenuPopup.dismiss();
                }
            }
        };

        this.secMenuPopup = new SystemUiPopupWindow(rootView);
        this.secMenuPopup.setOutsideTouchable(true);
        this.secMenuPopup.setFocusable(true);
        this.secMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                for (MenuItemState menuItem : menuItems) {
                    if (menuItem.value != 1) {
                        continue;
                    }
                    menuItem.selected = false;
                    break;
                }
                menuAdapter.notifyDataSetChanged();

                secMenuPopup = null;

                secMenuShowing = false;
            }
        });

        final int height = this.getHeight();
        final int offset = AdaptScreenUtils.pt2Px(107.0f);
        this.secMenuPopup.setWidth(offset);
        this.secMenuPopup.setHeight(height);
        final int xOffset = this.getWidth();
        final View targetView = ((MonitorActivity) menuContext).getWindow().getDecorView();
        this.secMenuPopup.showAtLocation(targetView, Gravity.RIGHT | Gravity.BOTTOM, xOffset, 0);

        secMenuShowing = true;
    }

    /**
     * Dual-table detect picker offering left and right product and cavity entries, filtered by the
     * machine's turntable type.
     */
    public void showDetectModeSidePopup() {
        if (null != this.secMenuPopup) {
            this.secMenuPopup.dismiss();
        }

        for (MenuItemState menuItem : this.menuItems) {
            if (menuItem.value != 1) {
                continue;
            }
            menuItem.selected = true;
            break;
        }
        this.menuAdapter.notifyDataSetChanged();

        final Machine machine = this.injectMachine;
        Machine.DetectParams params;
        final int turntableType;
        // A missing machine or missing params falls back to turntable type 0, which shows all four
        // entries.
        if (null != machine && null != (params = machine.params)) {
            turntableType = params.turntableType;
        } else {
            turntableType = 0;
        }

        // turntable type 1 hides the right table, type 2 hides the left table
        final ArrayList<SecondMenuItem> items = new ArrayList<>();
        // Example: type 1 leaves values 0 and 1, type 2 leaves values 2 and 3, and type 0 keeps
        // all four.
        if (turntableType != 2) {
            items.add(new SecondMenuItem(getContext().getString(R.string.tv_left_product_detect_second_menu_bar_area_set_page), R.drawable.ic_product_detect_selector, false, 0) );
            items.add(new SecondMenuItem(getContext().getString(R.string.tv_left_cavity_detect_second_menu_bar_area_set_page), R.drawable.ic_cavity_detect_selector, false, 1) );
        }
        if (turntableType != 1) {
            items.add(new SecondMenuItem(getContext().getString(R.string.tv_right_product_detect_second_menu_bar_area_set_page), R.drawable.ic_product_detect_selector, false, 2) );
            items.add(new SecondMenuItem(getContext().getString(R.string.tv_right_cavity_detect_second_menu_bar_area_set_page), R.drawable.ic_cavity_detect_selector, false, 3) );
        }
        for ( SecondMenuItem item : items ){
            if ( item.value == this.detectMode ){
                item.selected = true;
            }
        }

        View rootView = LayoutInflater.from(menuContext).inflate(R.layout.popupwindow_sec_menu, null);
        RecyclerView secMenuBar = rootView.findViewById(R.id.rv_sec_menu);
        LinearLayoutManager layoutManagerSec = new LinearLayoutManager(menuContext, LinearLayoutManager.VERTICAL, false);
        secMenuBar.setLayoutManager(layoutManagerSec);
        SecondaryMenuAdapter adapterSec = new SecondaryMenuAdapter(items, 0);
        secMenuBar.setAdapter(adapterSec);
        adapterSec.clickListener = new SecondaryMenuAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                if (null != buttonClickListener) {
                    final MonitorActivity activity = ((MenuBarListener1) buttonClickListener).activity;
                    // Choosing the mode that is already current only closes the popup.
                    if (position != activity.groupLayout.getDetectMode()) {
                        // The product modes 0 and 2 need the template enabled; otherwise
                        // showNotOpenDialog is shown. The cavity modes 1 and 3 are always applied.
                        if (position == 0) {
                            if (!activity.groupLayout.isTemplateEnabled()) {
                                activity.groupLayout.showNotOpenDialog();
                            } else {
                                activity.groupLayout.applyDetectMode(0);
                            }
                        } else if (position == 1) {
                            if (activity.groupLayout.getDisplayMode() == 0) {
                                if (activity.groupLayout.isTemplateEnabled() && activity.groupLayout.isRoiEnabled()) {
                                    activity.groupLayout.applyDetectMode(1);
                                    // In the template view with template and ROI enabled, a
                                    // refresh task is posted to the main thread 100 ms after the
                                    // cavity mode is applied. Elsewhere the mode is applied with
                                    // no follow-up.
                                    new Handler(Looper.getMainLooper()).postDelayed(new RefreshTask1(activity), 100L);
                                } else {
                                    activity.groupLayout.applyDetectMode(1);
                                }
                            } else {
                                activity.groupLayout.applyDetectMode(1);
                            }
                        } else if (position == 2) {
                            if (!activity.groupLayout.isTemplateEnabled()) {
                                activity.groupLayout.showNotOpenDialog();
                            } else {
                                activity.groupLayout.applyDetectMode(2);
                            }
                        } else if (position == 3) {
                            if (activity.groupLayout.getDisplayMode() == 0) {
                                if (activity.groupLayout.isTemplateEnabled() && activity.groupLayout.isRoiEnabled()) {
                                    activity.groupLayout.applyDetectMode(3);
                                    new Handler(Looper.getMainLooper()).postDelayed(new RefreshTask2(activity), 100L);
                                } else {
                                    activity.groupLayout.applyDetectMode(3);
                                }
                            } else {
                                activity.groupLayout.applyDetectMode(3);
                            }
                        }
                    }
                }
                if (null != secMenuPopup) {
                    secMenuPopup.dismiss();
                }
            }
        };

        this.secMenuPopup = new SystemUiPopupWindow(rootView);
        this.secMenuPopup.setOutsideTouchable(true);
        this.secMenuPopup.setFocusable(true);
        this.secMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes the value-1 highlight and resets both popup fields, matching the
                // single-table picker.
                for (MenuItemState menuItem : menuItems) {
                    if (menuItem.value != 1) {
                        continue;
                    }
                    menuItem.selected = false;
                    break;
                }
                menuAdapter.notifyDataSetChanged();

                secMenuPopup = null;

                secMenuShowing = false;
            }
        });

        final int height = this.getHeight();
        final int offset = AdaptScreenUtils.pt2Px(107.0f);
        this.secMenuPopup.setWidth(offset);
        this.secMenuPopup.setHeight(height);
        final int xOffset = this.getWidth();
        final View targetView = ((MonitorActivity) menuContext).getWindow().getDecorView();
        this.secMenuPopup.showAtLocation(targetView, Gravity.RIGHT | Gravity.BOTTOM, xOffset, 0);

        secMenuShowing = true;
    }

    /**
     * These interfaces declare nothing. Handlers cast them to the MenuBarListener1/2 classes
     * to reach the activity.
     */
    public interface OnButtonDoubleClickListener {
    }

    /**
     * Also declares nothing. setOnButtonClickListener stores it, and every single-tap handler
     * casts it to MenuBarListener1.
     */
    public interface OnButtonClickListener {
    }
}
