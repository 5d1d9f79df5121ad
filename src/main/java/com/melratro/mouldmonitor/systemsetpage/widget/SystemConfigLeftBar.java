/*
 * Shows the system-settings side menu as a vertical list of eight fixed entries and tracks which
 * entry is selected. The constructor builds the MenuItem2 list, passes that same list to a
 * SystemMenuAdapter, and attaches a SystemConfigLeftBarListener built with this bar, so the
 * listener can reach the bar's state. setCurrentSelectButton records the chosen id, rewrites the
 * selected flag on every item and asks the adapter to redraw. The click-listener field is only
 * stored here.
 */
package com.melratro.mouldmonitor.systemsetpage.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratro.moldmonitor.R;

import app.drag.menu.MenuItem2;
import app.drag.menu.SystemMenuAdapter;
import app.systemset.listener2.SystemConfigLeftBarListener;

import java.util.ArrayList;
import java.util.List;

public class SystemConfigLeftBar extends RecyclerView {
    //菜单列表
    public List<MenuItem2> menuItems;
    //当前选中按钮的下标
    public int currentSelectIndex;
    //按钮点击回调
    public OnButtonClickListener buttonClickListener;
    //适配器
    public SystemMenuAdapter menuAdapter;
    //上下文
    public Context context;

    public SystemConfigLeftBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        //设置纵向线性布局
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        //菜单项
        menuItems = new ArrayList<>();
        //系统参数
        MenuItem2 systemParameterItem = new MenuItem2(getContext().getString(R.string.tv_system_parameter_menu_bar_system_set_page),
                                        R.drawable.ic_system_parameter_selector, false, 0);
        // Items are added in the order of their ids, so an item's id equals its list position,
        // from 0 for system parameters to 7 for advanced functions. Each item starts unselected,
        // so nothing is highlighted until setCurrentSelectButton runs.
        menuItems.add(systemParameterItem);
        //系统功能
        MenuItem2 systemFunctionItem = new MenuItem2(getContext().getString(R.string.tv_system_function_menu_bar_system_set_page),
                                        R.drawable.ic_system_function_selector, false, 1);
        menuItems.add(systemFunctionItem);
        //相机参数
        MenuItem2 cameraParameterItem = new MenuItem2(getContext().getString(R.string.tv_camera_parameter_menu_bar_system_set_page),
                                        R.drawable.ic_camera_parameter_selector, false, 2);
        menuItems.add(cameraParameterItem);
        //相机功能
        MenuItem2 cameraFunctionItem = new MenuItem2(getContext().getString(R.string.tv_camera_function_menu_bar_system_set_page),
                                        R.drawable.ic_camera_function_selector, false, 3);
        menuItems.add(cameraFunctionItem);
        //io参数
        MenuItem2 ioParameterItem = new MenuItem2(getContext().getString(R.string.tv_io_parameter_menu_bar_system_set_page),
                                        R.drawable.ic_io_paramter_selector, false, 4);
        menuItems.add(ioParameterItem);
        //io功能
        MenuItem2 ioFunctionItem = new MenuItem2(getContext().getString(R.string.tv_io_function_menu_bar_system_set_page),
                                        R.drawable.ic_io_function_selector, false, 5);
        menuItems.add(ioFunctionItem);
        //高级参数
        MenuItem2 advanceParameterItem = new MenuItem2(getContext().getString(R.string.tv_advance_parameter_menu_bar_system_set_page),
                                        R.drawable.ic_advance_paramter_selector, false, 6);
        menuItems.add(advanceParameterItem);
        //高级功能
        MenuItem2 advanceFunctionItem = new MenuItem2(getContext().getString(R.string.tv_advance_function_menu_bar_system_set_page),
                                        R.drawable.ic_advance_function_selector, false, 7);
        menuItems.add(advanceFunctionItem);

        //适配器
        menuAdapter = new SystemMenuAdapter(menuItems);
        // The adapter keeps this same list, so selection flags changed later in
        // setCurrentSelectButton appear once the adapter is notified. The listener is given this
        // bar rather than the adapter.
        menuAdapter.listener = new SystemConfigLeftBarListener(this);
        setAdapter(menuAdapter);
    }

    //设置当前选中的按钮索引
    public void setCurrentSelectButton(int id) {
        // The index is stored even when no item matches, so an id outside 0–7 clears every
        // selection and leaves currentSelectIndex out of range.
        currentSelectIndex = id;
        //设置菜单项的选中状态
        for (MenuItem2 item : menuItems) {
            // Every item is rewritten, so only the matching item stays selected. For example, id 3
            // selects only the camera-function entry.
            if (item.id == id) item.selected = true;
            else item.selected = false;
        }
        //刷新适配器
        menuAdapter.notifyDataSetChanged();
    }

    //按钮点击事件回调接口
    public interface OnButtonClickListener {
    }

    //设置按钮点击事件回调接口
    public void setOnButtonClickListener(OnButtonClickListener listener){
        // Only stores the callback; OnButtonClickListener declares no methods, and nothing in this
        // class calls it.
        this.buttonClickListener = listener;
    }
}
