/*
 * Drives the right-hand panel of the main page: a two-column grid of ItemWrapper entries shown in
 * one of four display modes. The constructor inflates the layout, hands the adapter the same list
 * object the bar holds, and ends by applying the first mode. setDisplayMode then sets, for the
 * chosen mode, the title text, which extra views are shown, the operation button's label and click
 * handler, and the adapter's item listener. Data changes are not redrawn automatically: after
 * editing or replacing the list, callers use refreshSmartObjects or removeSmartObject to redraw,
 * and updateTitle to refresh the count shown in the title.
 */
package com.melratro.mouldmonitor.mainpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.device.adapter.SmartObjectAdapter;
import app.arrange.decoration.TwoColumnSpacingDecoration;
import app.ui.dialog.CameraSelectListener;
import app.ui.dialog.RightBarCallbackListener;
import app.ui.dialog.RightBarClickListener;
import app.ui.dialog.RightBarConfirmClickListener;
import app.ui.dialog.RightBarDisplayToggleListener;
import app.ui.dialog.RightBarMenuClickListener;
import app.ui.dialog.RightBarOperationMenu;
import app.ui.dialog.RightBarResetClickListener;
import app.ui.dialog.RightBarToggleListener;
import app.camera.model.ItemWrapper;
import app.camera.model.SmartMonitor;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

import java.util.ArrayList;
import java.util.List;

public class MainPageRightBar extends FrameLayout {

    /**
     * The four accepted display modes; setDisplayMode throws on any other int and copies the
     * accepted value into the adapter as well.
     */
    private static final int MAINPAGE_RIGHT_BAR_DISPLAY_UNARRANGED_SMARTOBJECT = 0;
    private static final int MAINPAGE_RIGHT_BAR_DISPLAY_UPDATED_SUCCESS = 1;
    private static final int MAINPAGE_RIGHT_BAR_DISPLAY_INJECTMACHINES = 2;
    private static final int MAINPAGE_RIGHT_BAR_DISPLAY_CAMERAS = 3;

    public ButtonClickListener buttonClickListener;
    public SmartObjectAdapter smartObjectAdapter;
    public Context context;
    /**
     * The constructor re-applies this starting mode through setDisplayMode so the views and
     * listeners match it.
     */
    public int displayMode = MAINPAGE_RIGHT_BAR_DISPLAY_UNARRANGED_SMARTOBJECT;
    public RecyclerView recyclerView;
    /**
     * The adapter's items field refers to this same list, so replacing it must go through
     * setSmartObjectList to keep the two references in step.
     */
    public List<ItemWrapper> smartObjectList;
    public TextView abnormalTipView;
    public TextView machineOperationView;
    public TextView operationView;
    public ProgressBar progressBar;
    public int count = 0;
    /**
     * Written only by setRefresh; setDisplayMode hides the progress bar in every mode but leaves
     * this flag as it was.
     */
    public boolean refreshing = false;
    public ArrangeDisplayModeListener arrangeDisplayModeListener;
    public UpdateDisplayModeListener updateDisplayModeListener;
    public TextView subTitleView;
    public TextView titleView;

    //region Constructor
    public MainPageRightBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Created before the adapter is built so that the bar and the adapter start out sharing
        // one list instance.
        smartObjectList = new ArrayList<>();

        this.context = context;
        removeAllViews();
        // Inflated with no parent, so the root's own XML layout params are not applied; the
        // addView call below gives it -1 by -1, which is MATCH_PARENT for both width and height.
        View root = LayoutInflater.from(this.context).inflate(R.layout.bar_main_page_right, null);
        addView(root, -1, -1);

        titleView = root.findViewById(R.id.tv_title);
        subTitleView = root.findViewById(R.id.tv_sub_title);
        progressBar = root.findViewById(R.id.pb_refresh);
        operationView = root.findViewById(R.id.tv_operation);
        recyclerView = root.findViewById(R.id.rv_smart_object);
        machineOperationView = root.findViewById(R.id.tv_machine_operation);
        abnormalTipView = root.findViewById(R.id.tv_abnormal_tip);

        // Items added to or removed from smartObjectList appear in the grid only after one of the
        // notify calls.
        smartObjectAdapter = new SmartObjectAdapter(smartObjectList);
        recyclerView.setAdapter(smartObjectAdapter);
        // Two spans per row, matching the two-column spacing decoration added below.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The cast relies on the RecyclerView's default animator being a SimpleItemAnimator; the
        // animator is then removed altogether, so notifyItemChanged redraws a cell in place with
        // no animation.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(null);

        int count = recyclerView.getItemDecorationCount();
        for (int i = 0; i < count; i++) {
            recyclerView.removeItemDecorationAt(i);
        }

        // 3pt is converted to pixels through AdaptScreenUtils, so the gap between cells scales
        // with the screen adaptation used elsewhere.
        int margin_3pt = AdaptScreenUtils.pt2Px(3);
        TwoColumnSpacingDecoration decoration = new TwoColumnSpacingDecoration(margin_3pt);
        recyclerView.addItemDecoration(decoration);

        // Must come after every view lookup and after the adapter exists, because each mode branch
        // writes to those views and to smartObjectAdapter.
        setDisplayMode(MAINPAGE_RIGHT_BAR_DISPLAY_UNARRANGED_SMARTOBJECT);
    }
    //endregion

    public void removeSmartObject(ItemWrapper smartObjectModel) {
        // indexOf matches with equals, and the item is redrawn only if it is found. Callers change
        // a flag on the item first; the item stays in the list, which the adapter shares.
        int indexOf = smartObjectList.indexOf(smartObjectModel);
        if (indexOf != -1) {
            smartObjectAdapter.notifyItemChanged(indexOf);
        }
    }

    /**
     * Rebinds every cell; needed after setSmartObjectList or after bulk edits to the list, since
     * neither notifies the adapter.
     */
    public void refreshSmartObjects() {
        smartObjectAdapter.notifyDataSetChanged();
    }

    /**
     * 更新标题
     */
    public void updateTitle() {
        // Rewrites only the title for the current mode, leaving visibility and listeners alone.
        // For example, in the unarranged mode with 5 items the title is the resource text followed
        // by " (5)".
        if (displayMode == MAINPAGE_RIGHT_BAR_DISPLAY_UNARRANGED_SMARTOBJECT) {
            String title = getResources().getString(R.string.tv_unorchestrated_device_list_mainpage_rightbar) + " (%d)";
            title = String.format(title, smartObjectList.size());
            titleView.setText(title);
        } else if (displayMode == MAINPAGE_RIGHT_BAR_DISPLAY_INJECTMACHINES) {
            String title = getResources().getString(R.string.tv_injectmachine_device_list_mainpage_rightbar) + " (%d)";
            title = String.format(title, smartObjectList.size());
            titleView.setText(title);
        } else if (displayMode == MAINPAGE_RIGHT_BAR_DISPLAY_CAMERAS) {
            // Camera mode counts only connected SmartMonitor entries. For example, 4 items with
            // 3 sessions, 2 of them connected, gives 2.
            int count = 0;
            for (ItemWrapper wrapper : smartObjectList) {
                if (wrapper.target instanceof SmartMonitor) {
                    if (wrapper.isConnected()) {
                        count += 1;
                    }
                }
            }
            // The count is passed as a format argument to the string resource, so the resource
            // decides where the number goes.
            titleView.setText(getResources().getString(R.string.tv_title_right_bar_update_camera_page, count));
        } else if (displayMode == MAINPAGE_RIGHT_BAR_DISPLAY_UPDATED_SUCCESS) {
            String title = getResources().getString(R.string.tv_unorchestrated_device_list_mainpage_rightbar) + " (%d)";
            title = String.format(title, smartObjectList.size());
            titleView.setText(title);
        }
    }

    //region setter and getter
    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits reach the adapter's data
     * directly.
     */
    public List<ItemWrapper> getSmartObjectList() {
        return smartObjectList;
    }

    public void setAbnormalTipText(String text) {
        abnormalTipView.setText(text);
    }

    public void setDisplayMode(int displayMode) {
        // The mode is checked before any field changes, so a rejected value leaves the bar in its
        // previous mode.
        if (displayMode != MAINPAGE_RIGHT_BAR_DISPLAY_UNARRANGED_SMARTOBJECT
                && displayMode != MAINPAGE_RIGHT_BAR_DISPLAY_INJECTMACHINES && displayMode != MAINPAGE_RIGHT_BAR_DISPLAY_CAMERAS
                && displayMode != MAINPAGE_RIGHT_BAR_DISPLAY_UPDATED_SUCCESS) {
            throw new RuntimeException("显示模式设置非法");
        }

        this.displayMode = displayMode;
        if (displayMode != MAINPAGE_RIGHT_BAR_DISPLAY_UNARRANGED_SMARTOBJECT
                && displayMode != MAINPAGE_RIGHT_BAR_DISPLAY_INJECTMACHINES && displayMode != MAINPAGE_RIGHT_BAR_DISPLAY_CAMERAS
                && displayMode != MAINPAGE_RIGHT_BAR_DISPLAY_UPDATED_SUCCESS) {
            throw new RuntimeException("显示模式设置非法");
        }
        // The adapter's displayMode field is set to the same value as the bar's.
        smartObjectAdapter.displayMode = displayMode;
        if (this.displayMode == MAINPAGE_RIGHT_BAR_DISPLAY_UNARRANGED_SMARTOBJECT) { // 未归阵列设备布局
            String title = getResources().getString(R.string.tv_unorchestrated_device_list_mainpage_rightbar) + " (%d)";
            title = String.format(title, smartObjectList.size());
            titleView.setText(title);
            // Each branch sets the visibility of all four optional views, so a mode switch never
            // leaves views showing from the previous mode.
            subTitleView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            machineOperationView.setVisibility(GONE);
            abnormalTipView.setVisibility(GONE);
            operationView.setText(R.string.btn_refresh_mainpage_rightbar);
            // Each branch installs a new operation-button listener and adapter listener, replacing
            // those of the previous mode.
            operationView.setOnClickListener(new RightBarClickListener(this));
            smartObjectAdapter.listener = new RightBarToggleListener(this);
        } else if (this.displayMode == MAINPAGE_RIGHT_BAR_DISPLAY_INJECTMACHINES) { // 注塑机布局
            String title = getResources().getString(R.string.tv_injectmachine_device_list_mainpage_rightbar) + " (%d)";
            title = String.format(title, smartObjectList.size());
            titleView.setText(title);
            subTitleView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            abnormalTipView.setVisibility(VISIBLE);
            machineOperationView.setVisibility(VISIBLE);
            // The machine menu button is visible and given a click handler only in this mode.
            machineOperationView.setOnClickListener(new RightBarOperationMenu(this));
            operationView.setText(R.string.btn_back_to_all_mainpage_rightbar);
            operationView.setOnClickListener(new RightBarResetClickListener(this));
            smartObjectAdapter.listener = new RightBarDisplayToggleListener(this);
        } else if (this.displayMode == MAINPAGE_RIGHT_BAR_DISPLAY_CAMERAS) { // 摄像头布局
            // Starts the camera title at 0; updateTitle later recomputes the number of connected
            // monitors.
            String title = getResources().getString(R.string.tv_title_right_bar_update_camera_page, 0);
            titleView.setText(title);
            subTitleView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            machineOperationView.setVisibility(GONE);
            abnormalTipView.setVisibility(GONE);
            operationView.setText(R.string.btn_refresh_mainpage_rightbar);
            // Uses the same button label as the refresh modes but attaches a different click
            // listener.
            operationView.setOnClickListener(new RightBarConfirmClickListener(this));
            smartObjectAdapter.listener = new CameraSelectListener(this);
        } else if (this.displayMode == MAINPAGE_RIGHT_BAR_DISPLAY_UPDATED_SUCCESS) {
            String title = getResources().getString(R.string.tv_unorchestrated_device_list_mainpage_rightbar) + " (%d)";
            title = String.format(title, smartObjectList.size());
            titleView.setText(title);
            subTitleView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            machineOperationView.setVisibility(GONE);
            abnormalTipView.setVisibility(GONE);
            operationView.setText(R.string.btn_refresh_mainpage_rightbar);
            // Same text and visibility as the unarranged mode; only the button and item listeners
            // differ.
            operationView.setOnClickListener(new RightBarMenuClickListener(this));
            smartObjectAdapter.listener = new RightBarCallbackListener(this);
        }
    }

    public void setOnArrangeDisplayModeClickSmartObjectListener(ArrangeDisplayModeListener arrangeDisplayModeClickSmartObjectListener) {
        this.arrangeDisplayModeListener = arrangeDisplayModeClickSmartObjectListener;
    }

    public void setOnButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setOnUpdateDisplayModeClickSmartObjectListener(UpdateDisplayModeListener updateDisplayModeListener) {
        this.updateDisplayModeListener = updateDisplayModeListener;
    }

    /**
     * Only toggles the spinner and records the flag; it starts no work of its own.
     */
    public void setRefresh(boolean refreshing) {
        if (refreshing) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
        this.refreshing = refreshing;
    }

    /**
     * A null list is rejected. The new list is not redrawn and the title count is not updated
     * here; callers follow up with refreshSmartObjects and updateTitle.
     */
    public void setSmartObjectList(List<ItemWrapper> list) {
        if (list == null) {
            throw new RuntimeException("设备列表不能为空！");
        }

        this.smartObjectList = list;
        smartObjectAdapter.items = list;
    }

    public void setSubTitle(String title) {
        subTitleView.setText(title);
    }
    //endregion

    public interface UpdateDisplayModeListener {
    }

    /**
     * Declares no methods; setOnButtonClickListener only stores the instance.
     */
    public interface ButtonClickListener {
    }

    /**
     * Carries one callback that receives the selected item;
     * setOnArrangeDisplayModeClickSmartObjectListener stores the instance.
     */
    public interface ArrangeDisplayModeListener {

        void onSmartObjectSelected(ItemWrapper smartObject);
    }
}
