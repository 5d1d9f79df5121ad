/*
 * Hosts the top bar of the system configuration screen. inflateLayout discards its children and
 * rebuilds them from one of two layouts chosen by displayMode: mode 0 gives cancel, title and save
 * controls, and mode 1 gives three text buttons plus a grid of monitor switch items. The
 * constructor inflates nothing, so callers set the mode, title, monitor count, display count and
 * selected index first and then call inflateLayout. setDisplayMode, setDisplayNum and
 * setMonitorNum only store values and never rebuild, while setTitle and setShowMaxMonitorIndex
 * update the live views of the current mode.
 */
package com.melratro.mouldmonitor.systemsetpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.monitor.adapter.SwitchMenuAdapter;
import app.monitor.model.MonitorItem;
import app.systemset.listener2.SystemConfigBackClickListener;
import app.systemset.listener2.SystemConfigEnterPageClickListener;
import app.systemset.listener2.SystemConfigPageCancelClickListener;
import app.systemset.listener2.SystemConfigPageClickListener;
import app.systemset.listener2.SystemConfigSaveClickListener;
import app.systemset.listener2.SystemConfigMonitorSwitchListener;

import java.util.ArrayList;
import java.util.List;

//系统配置界面的上面一栏
/*
    包含两种显示模式：
    1.普通模式：取消按钮，标题，保存按钮。
    2.简单模式：恢复默认，一键曝光，界面显示按钮，以及单独监视界面的切换列表。
*/
public class SystemConfigTopBar extends FrameLayout {

    //界面显示模式
    //0普通模式
    //1简单模式
    public int displayMode = 0;
    //当前选中的监视界面下标
    public int showMaxMonitorIndex;
    //界面显示数量
    public int displayNum = 0;
    //监控数量
    public int monitorNum = 0;
    //标题
    public String title;

    //切换按钮（单独监视）的菜单
    public List<MonitorItem> monitorItems;
    //适配器
    public SwitchMenuAdapter monitorAdapter;

    //上下文
    public Context context;

    //普通模式控件以及点击回调接口实例
    public ImageView cancelButton; //取消按钮
    public TextView titleView;     //标题控件
    public Layer saveLayer;          //保存按钮
    public OnNormalModeButtonClickListener normalModeListener;



    //简单模式button
    public TextView restoreDefaultView;      //恢复默认
    public TextView oneTouchExposureView;    //一键曝光
    public TextView displayAllView;          //界面显示
    public OnSimpleModeButtonClickListener simpleModeListener;
    public RecyclerView monitorRecycler;       //单独监视列表


    public SystemConfigTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //按当前显示模式重建布局
    public void inflateLayout() {
        //1.普通模式
        if (displayMode == 0) {
            //删除该组件中的所有view
            removeAllViews();
            //加载普通模式的布局
            View layout = LayoutInflater.from(context).inflate(R.layout.bar_system_config_top_normal, null);
            //addview到该组件中
            addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            //加载普通模式的控件
            cancelButton = (ImageView) layout.findViewById(R.id.iv_cancel_button);
            titleView = (TextView) layout.findViewById(R.id.tv_title);
            saveLayer = (Layer) layout.findViewById(R.id.ly_save_button);

            //设置标题，设置相关控件的点击监听
            titleView.setText(title);
            // The title shown here is whatever setTitle stored earlier, even if it was set while
            // the bar was in simple mode. Each click listener is constructed with this bar.
            cancelButton.setOnClickListener(new SystemConfigBackClickListener(this));
            saveLayer.setOnClickListener(new SystemConfigSaveClickListener(this));

        }
        //2.简单模式
        else if (displayMode == 1) {
            //删除该组件中的所有view
            removeAllViews();
            // As in normal mode, the old children are removed first and the layout is inflated
            // with no parent, so addView gives it MATCH_PARENT in both directions. Calling
            // inflateLayout again replaces the bar's content rather than adding to it.
            View layout = LayoutInflater.from(context).inflate(R.layout.bar_system_config_top_simple, null);
            addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            monitorRecycler = (RecyclerView) layout.findViewById(R.id.rv_switch_monitor);
            restoreDefaultView = layout.findViewById(R.id.tv_restore_default);
            oneTouchExposureView = layout.findViewById(R.id.tv_one_touch_exposure);
            displayAllView = layout.findViewById(R.id.tv_display_all);

            //设置监听
            restoreDefaultView.setOnClickListener(new SystemConfigPageClickListener(this));
            oneTouchExposureView.setOnClickListener(new SystemConfigPageCancelClickListener(this));
            displayAllView.setOnClickListener(new SystemConfigEnterPageClickListener(this));

            //初始化单独监视的菜单选项
            monitorItems = new ArrayList<>();
            // A fresh list is built on every inflate, with one unselected MonitorItem per monitor
            // carrying index i and entry i of the string array. That array must hold at least
            // monitorNum entries, and a monitorNum of 0 leaves the grid empty.
            for (int i = 0; i < monitorNum; i++) {
                MonitorItem item = new MonitorItem(getResources().getStringArray(R.array.tv_camera_top_bar_monitor_page)[i],
                                            false,
                                                R.drawable.ic_mini_monitor_selector,
                                                i);
                monitorItems.add(item);
            }

            //更改当前选中
            for (MonitorItem item : monitorItems) {
                // Indexes are unique, so at most one item matches. A showMaxMonitorIndex outside 0
                // to monitorNum-1 leaves every item unselected.
                if (item.index == showMaxMonitorIndex) {
                    item.selected = true;
                }
            }

            //初始化适配器
            monitorAdapter = new SwitchMenuAdapter(monitorItems);
            // The adapter keeps the same monitorItems list that setShowMaxMonitorIndex later edits
            // before it calls notifyDataSetChanged.
            monitorRecycler.setAdapter(monitorAdapter);
            //显示数量小于4时为5列，否则列数等于显示数量加一
            int spanCount;
            // For example, displayNum 2 gives 5 columns and displayNum 6 gives 7.
            if (displayNum < 4)
                spanCount = 5;
            else spanCount = displayNum + 1;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
            monitorRecycler.setLayoutManager(gridLayoutManager);
            //设置进入界面的选择监听
            monitorAdapter.listener = new SystemConfigMonitorSwitchListener(this);
        }
    }


    //普通模式按钮点击事件回调接口
    public interface OnNormalModeButtonClickListener {

    }

    //简单模式控件按钮点击事件回调接口
    public interface OnSimpleModeButtonClickListener {

    }

    //设置显示模式
    public void setDisplayMode(int mode) {
        // Any value other than 0 or 1 is ignored and the old mode is kept. A new mode only shows
        // after the next inflateLayout call.
        if (mode != 0
                && mode != 1)
            return;
        displayMode = mode;
    }

    //设置要显示的标题
    public void setTitle(String title) {
        this.title = title;
        // The title is stored in every mode. The mode test comes first because titleView still
        // points at the view from an earlier normal-mode inflate after the bar has been rebuilt in
        // simple mode.
        if (displayMode != 0) return;
        if (titleView == null) return;
        titleView.setText(title);
    }

    //设置当前选中的监视界面下标
    public void setShowMaxMonitorIndex(int index) {
        //只有简单模式需要显示
        if (displayMode != 1) return;
        //没有改变
        if (showMaxMonitorIndex == index) return;
        // Outside simple mode the index is not stored at all, so the next inflateLayout still uses
        // the earlier value. In simple mode this step relies on monitorItems and monitorAdapter
        // from a prior inflateLayout, and an unchanged index returns early without a redraw.
        showMaxMonitorIndex = index;
        //设置菜单项的选中状态
        for (MonitorItem item : monitorItems) {
            // Every item is rewritten, so the previous selection is cleared. For example, index 2
            // leaves only the third item selected.
            if (item.index == index) item.selected = true;
            else item.selected = false;
        }
        //刷新适配器
        monitorAdapter.notifyDataSetChanged();
    }

    //设置界面的显示数量
    public void setDisplayNum(int num) {
        // Stored only; this value sets the grid's column count at the next simple-mode inflate.
        displayNum = num;
    }

    //设置监控数量
    public void setMonitorNum(int num) {
        // Stored only; the monitor items are rebuilt from this count at the next simple-mode
        // inflate.
        monitorNum = num;
    }

    //设置普通模式的点击回调监听
    public void setOnNormalModeButtonClickListener(OnNormalModeButtonClickListener listener) {
        // Only stored; the interface declares no methods and this class never calls it.
        this.normalModeListener = listener;
    }

    //设置简单模式的点击回调监听
    public void setOnSimpleModeButtonClickListener(OnSimpleModeButtonClickListener listener) {
        this.simpleModeListener = listener;
    }



}
