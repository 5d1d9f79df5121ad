/*
 * Builds the main page's left-side panel: a title with the machine count, a refresh indicator, a
 * grid/list switch, and a RecyclerView of machines driven by one MachineAdapter that shares this
 * view's machine list. The constructor inflates the layout, binds the views, and passes this view
 * to the click, tab, adapter and gesture handlers, which act back on its public fields. Display
 * mode and the machine list are stored both here and on the adapter. setInjectMachineList neither
 * redraws nor retitles, so refreshAdapter and updateTitle follow it when the change should appear.
 */
package com.melratro.mouldmonitor.mainpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.adapter.MachineAdapter;
import app.arrange.decoration.GridSpacingDecoration;
import app.ui.dialog.CheckedChangeHandler;
import app.ui.dialog.DeviceFilterHandler;
import app.ui.dialog.LeftBarRefreshClickListener;
import app.ui.dialog.MachineDeselectClickListener;
import app.ui.dialog.MachineSelectClickListener;
import app.ui.dialog.MachineStateHandler;
import app.ui.dialog.SingleTapGestureListener;
import app.ui.dialog.TabCheckedChangeListener;
import app.ui.dialog.TouchGestureForwarder;
import app.camera.model.Machine;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面,左侧侧边栏视图
 */
public class MainPageLeftBar extends FrameLayout {


    public Context context;
    /**
     * Holds 0, 1 or 2, as enforced by setDisplayMode; mode 2 is the one that shows the confirm and
     * cancel buttons.
     */
    public int displayMode;
    public TextView titleView;
    public TextView refreshView;
    public ProgressBar refreshProgressBar;
    public TextView confirmButton;
    public TextView cancelButton;
    public RadioGroup switchGroup;
    public RecyclerView machineList;
    // 状态选择
    public int displayMachineCategory;
    // 列表
    public List<Machine> injectMachines;
    /**
     * Created once in the constructor; later list changes replace its machines field rather than
     * the adapter itself.
     */
    public MachineAdapter adapter;
    // 刷新状态标志位
    public boolean refreshing;

    // 缺省的显示模式
    public static final int DEFAULT_MODE = 0;
    /**
     * Listener slots, empty until the matching setter below stores a value.
     */
    public OnNormalDisplayModeLongClickListener normalLongClickListener;
    public OnNormalDisplayModeClickListener normalClickListener;
    public OnNormalDisplayModeTouchDownListener normalTouchDownListener;
    public OnUpdateDisplayModeClickListener updateClickListener;
    public OnEditDisplayModeClickListener editClickListener;
    public OnEditDisplayModeCheckedListener editCheckedListener;
    public OnButtonClickListener buttonClickListener;

    /**
     * Switches the machine list between a five-column grid (layoutType 0, rb_switch_grid) and a
     * vertical list (layoutType 1, rb_switch_list). Picking the layout already in use does
     * nothing, and any other id leaves everything as it is.
     */
    public final void onLayoutSwitched(int checkedId) {
        switch (checkedId) {
            case R.id.rb_switch_grid:
                if (adapter.layoutType == 0) {
                    break;
                }
                adapter.layoutType = 0;
                adapter.notifyDataSetChanged();

                // 重置布局管理器
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
                machineList.setLayoutManager(gridLayoutManager);
                int gridDecorationCount = machineList.getItemDecorationCount();
                for (int i = 0; i < gridDecorationCount; i++) {
                    machineList.removeItemDecorationAt(i);
                }
                int space = AdaptScreenUtils.pt2Px(5);
                GridSpacingDecoration decoration = new GridSpacingDecoration(space);
                // Spacing is added only when getItemDecorationCount reports zero after the removal
                // loop, which keeps two spacing decorations from stacking.
                if (machineList.getItemDecorationCount() == 0) {
                    machineList.addItemDecoration(decoration);
                }

                // Detaching and reattaching the adapter makes every item view be rebuilt under the
                // new grid layout manager.
                machineList.setAdapter(null);
                machineList.setAdapter(adapter);
                break;
            case R.id.rb_switch_list:
                if (adapter.layoutType == 1) {
                    break;
                }
                adapter.layoutType = 1;

                // The list layout gets no spacing decoration; only the grid uses
                // GridSpacingDecoration.
                int listDecorationCount = machineList.getItemDecorationCount();
                for (int i = 0; i < listDecorationCount; i++) {
                    machineList.removeItemDecorationAt(i);
                }

                // 重置布局管理器
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                machineList.setLayoutManager(linearLayoutManager);

                machineList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Inflates its own layout in code, so any XML children of this view are removed first by
     * removeAllViews.
     */
    public MainPageLeftBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 获取上下文变量
        this.context = context;

        // 采用内联动态加载布局
        this.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root and then adding the view with explicit MATCH_PARENT sizes
        // makes the layout fill this FrameLayout, whatever params its own root declares.
        View view = inflater.inflate(R.layout.bar_main_page_left, null);
        this.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 绑定视图
        titleView = view.findViewById(R.id.tv_title);
        refreshView = view.findViewById(R.id.tv_refresh);
        refreshProgressBar = view.findViewById(R.id.pb_refresh);
        confirmButton = view.findViewById(R.id.btn_confirm_manage_my_machine);
        cancelButton = view.findViewById(R.id.btn_cancel_manage_my_machine);
        switchGroup = view.findViewById(R.id.rg_switch_layout);
        machineList = view.findViewById(R.id.rv_inject_machine);


        // 默认设置
        injectMachines = new ArrayList<>();
        displayMode = DEFAULT_MODE;
        // Category 1 is the starting category, which setDisplayMachineCategory pairs with the
        // add-to-my-machine button text.
        displayMachineCategory = 1;
        // The title is formatted with the list size, which is 0 at this point; updateTitle repeats
        // this after the list changes.
        String title = this.getContext().getString(R.string.tv_title_mainpage_leftbar, injectMachines.size());
        titleView.setText(title);

        // 设置按钮监听
        refreshView.setOnClickListener(new LeftBarRefreshClickListener(this));
        confirmButton.setOnClickListener(new MachineSelectClickListener(this));
        cancelButton.setOnClickListener(new MachineDeselectClickListener(this));
        switchGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));

        // 设置适配器和布局管理器
        adapter = new MachineAdapter(context, injectMachines);
        machineList.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        machineList.setLayoutManager(gridLayoutManager);

        // 去除 Item 改变时的闪烁问题
        ((SimpleItemAnimator) machineList.getItemAnimator()).setSupportsChangeAnimations(false);
        machineList.setItemAnimator(null);

        // 先删除所有的间隔视图
        int decorationCount = machineList.getItemDecorationCount();
        for (int i = 0; i < decorationCount; i++) {
            machineList.removeItemDecorationAt(i);
        }
        // 重新设置视图的间隔
        int space = AdaptScreenUtils.pt2Px(5);
        // The 5 pt gap is converted to pixels by AdaptScreenUtils, so it scales with the same
        // screen adaptation as the rest of the layout.
        GridSpacingDecoration decoration = new GridSpacingDecoration(space);
        machineList.addItemDecoration(decoration);

        // 绑定适配器回调
        adapter.deviceStateListener = new MachineStateHandler(this);
        adapter.deviceFilterCallback = new DeviceFilterHandler(this);
        adapter.checkedChangeCallback = new CheckedChangeHandler(this);

        // 点击事件过滤器
        GestureDetector gestureDetector = new GestureDetector(this.context, new SingleTapGestureListener(this));
        // Touches on the list are passed to the GestureDetector through TouchGestureForwarder, and
        // SingleTapGestureListener receives the detected gestures.
        machineList.setOnTouchListener(new TouchGestureForwarder(this, gestureDetector));
    }

    /**
     * 更新左侧边栏中指定的机台
     * <p>
     *
     * @param machine 指定的机台
     *
     */
    public void selectMachine(Machine machine) {
        // indexOf matches by equals and returns -1 when the machine is absent, which equals
        // RecyclerView.NO_POSITION, so an unknown machine is ignored.
        int position = injectMachines.indexOf(machine);
        if (position != RecyclerView.NO_POSITION) {
            adapter.selectPosition(position);
        }
    }

    /**
     * 重绘RecyclerView
     * <p>
     *
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The title is not kept in step automatically; call this after the machine list changes.
     */
    public void updateTitle() {
        // 更新标题
        String title = this.getContext().getString(R.string.tv_title_mainpage_leftbar, injectMachines.size());
        titleView.setText(title);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getDisplayMachineCategory() {
        return displayMachineCategory;
    }

    public void setDisplayMode(int displayMode) {
        // Only modes 0, 1 and 2 are accepted; any other value throws before any state changes.
        if (displayMode != 0 && displayMode != 1 &&
                displayMode != 2) {
            throw new RuntimeException("显示模式设置非法！");
        }

        // 修改显示模式
        this.displayMode = displayMode;
        // The adapter keeps its own mode field, so it is set here and then fully redrawn.
        adapter.displayMode = displayMode;
        adapter.notifyDataSetChanged();

        // 更新按钮显示
        if (displayMode == 2) {
            // Confirm and cancel show only in mode 2; in modes 0 and 1 they are GONE and take no
            // space.
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void setDisplayMachineCategory(int displayMachineCategory) {

        // Any value is stored; only the button text changes, and the adapter is neither told nor
        // redrawn.
        this.displayMachineCategory = displayMachineCategory;

        // 绑定确认按钮信息
        if (this.displayMachineCategory == 1) {
            confirmButton.setText(R.string.tv_add_to_my_machine_mainpage_leftbar);
        } else {
            confirmButton.setText(R.string.tv_remove_from_my_machine_mainpage_leftbar);
        }
        cancelButton.setText(R.string.btn_cancel);
    }

    public void setInjectMachineList(List<Machine> dataList) {
        // A null list is refused so the adapter never holds null, while an empty list is allowed;
        // the same list object is then shared by this view and the adapter.
        if (dataList == null) {
            throw new RuntimeException("机台列表不能为空！");
        }
        // 重置本地数据
        this.injectMachines = dataList;

        // 修改显示列表项
        adapter.machines = dataList;
    }

    public void setRefresh(boolean refreshing) {
        // Only the progress bar's visibility is toggled, and the flag records the current state
        // for the handlers that read it.
        if (refreshing) {
            refreshProgressBar.setVisibility(View.VISIBLE);
        } else {
            refreshProgressBar.setVisibility(View.GONE);
        }

        // 更新状态标志位
        this.refreshing = refreshing;
    }

    /**
     * Each setter from here down only stores its listener, and passing null simply clears the
     * slot.
     */
    public void setOnNormalDisplayModeClickInjectMachineListener(OnNormalDisplayModeClickListener normalClickListener) {
        this.normalClickListener = normalClickListener;
    }

    public void setOnNormalDisplayModeTouchDownNotSelectInjectMachineListener(OnNormalDisplayModeTouchDownListener normalTouchDownListener) {
        this.normalTouchDownListener = normalTouchDownListener;
    }

    public void setOnNormalDisplayModeLongClickInjectMachineListener(OnNormalDisplayModeLongClickListener normalLongClickListener) {
        this.normalLongClickListener = normalLongClickListener;
    }

    public void setOnUpdateDisplayModeClickInjectMachineListener(OnUpdateDisplayModeClickListener updateClickListener) {
        this.updateClickListener = updateClickListener;
    }

    public void setOnEditDisplayModeClickInjectMachineListener(OnEditDisplayModeClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setOnEditDisplayModeCheckBoxCheckedChangedListener(OnEditDisplayModeCheckedListener editCheckedListener) {
        this.editCheckedListener = editCheckedListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }



    // 普通显示模式下的点击监听
    public interface OnNormalDisplayModeClickListener {

    }


    // 普通显示模式下的按下监听
    public interface OnNormalDisplayModeTouchDownListener {

    }

    // 普通显示模式下的长按监听
    public interface OnNormalDisplayModeLongClickListener {
        /**
         * The only listener interface here that declares a method; it receives the long-pressed
         * machine and returns a boolean result to its caller.
         */
        boolean onInjectMachineLongClick(Machine machine);
    }


    // 更新显示模式下的点击监听
    public interface OnUpdateDisplayModeClickListener {
    }


    // 编辑模式下的点击监听
    public interface OnEditDisplayModeClickListener {

    }

    public interface OnEditDisplayModeCheckedListener {

    }


    public interface OnButtonClickListener {

    }



}
