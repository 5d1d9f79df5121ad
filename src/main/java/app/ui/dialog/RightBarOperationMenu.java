/*
 * Builds a two-column popup menu of actions for the machine selected in MainActivity and shows it
 * at the bottom of the screen. The entries depend on the machine's busy flag and on whether the
 * current user has type 2. A cancel entry is added when needed to keep the grid even, and the
 * popup height comes from the number of rows. The adapter's listener is a PendingDataHandler built
 * from the activity, the popup and the selected machine.
 */
package app.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.arrange.data.NamedValue;
import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.device.adapter.OperationButtonAdapter;
import app.mainpage.listener.PendingDataHandler;
import app.mainpage.listener.RightBarListener;
import app.mainpage.listener.WindowAlphaResetListener;
import app.popup.SystemUiPopupWindow;

import java.util.ArrayList;

/**
 * 封装右侧“操作”按钮点击逻辑
 */
public class RightBarOperationMenu implements View.OnClickListener {
    public final MainPageRightBar rightBar;

    public RightBarOperationMenu(MainPageRightBar rightBar) {
        this.rightBar = rightBar;
    }

    @Override
    public void onClick(View v) {
        // Without a button listener there is no activity to read the selection from, so nothing is
        // shown.
        if (rightBar.buttonClickListener == null) {
            return;
        }

        final MainActivity activity = ((RightBarListener) rightBar.buttonClickListener).activity;
        // -1 means nothing is selected. An index past the end of activity.machines is rejected
        // too, so the get below cannot throw.
        if (activity.selectedIndex == -1 || activity.selectedIndex >= activity.machines.size()) {
            return; // 没有选中任何设备
        }

        Machine selectedMachine = activity.machines.get(activity.selectedIndex);
        // 创建下拉操作菜单
        RecyclerView recyclerView = new RecyclerView(activity, null);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        ArrayList<NamedValue> namedValues = new ArrayList<>();
        // 连接相机
        if (!selectedMachine.busy) {
            // The integer in each NamedValue tells the entries apart. Both cancel rows use 5.
            namedValues.add(new NamedValue(activity.getString(R.string.btn_connect_machine_WIFI_machine_operation_list), 0, activity.getColor(R.color.white_text)));
        }
        // 相机日志下载
        UserAccount user = MyApplication.instance.user;
        // This entry appears only when MyApplication.instance.user is set and its type is 2.
        if (user != null && user.type == 2) {
            namedValues.add(new NamedValue(activity.getString(R.string.btn_download_camera_log_machine_operation_list), 1, activity.getColor(R.color.white_text)));
        }
        // 相机状态查看
        namedValues.add(new NamedValue(activity.getString(R.string.btn_view_camera_status_machine_operation_list), 6, activity.getColor(R.color.white_text)));
        // 设备信息编辑
        namedValues.add(new NamedValue(activity.getString(R.string.btn_edit_device_machine_operation_list), 3, activity.getColor(R.color.white_text)));
        // 设备重启
        namedValues.add(new NamedValue(activity.getString(R.string.btn_reboot_device_machine_operation_list), 7, activity.getColor(R.color.white_text)));
        // 设备删除
        if (selectedMachine.busy) {
            // Both branches use code 4 and red text; only the label resource depends on busy.
            namedValues.add(new NamedValue(activity.getString(R.string.btn_delete_machine_machine_operation_list), 4, activity.getColor(R.color.red_text)));
        } else {
            namedValues.add(new NamedValue(activity.getString(R.string.btn_delete_machine_unconnected_machine_operation_list), 4, activity.getColor(R.color.red_text)));
        }
        // 相机重置
        namedValues.add(new NamedValue(activity.getString(R.string.btn_reset_camera_machine_operation_list), 8, activity.getColor(R.color.white_text)));

        // 取消
        namedValues.add(new NamedValue(activity.getString(R.string.btn_cancel_machine_operation_list), 5, activity.getColor(R.color.white_text)));
        // Six entries are always added, plus connect when the machine is not busy and download for
        // type-2 users. So the list has 6, 7 or 8 items. With 7 items, a second cancel fills the
        // empty cell in the last row.
        if (namedValues.size() % 2 != 0) {
            // 需要垫上一个“取消”按钮，否则界面对不齐
            namedValues.add(new NamedValue(activity.getString(R.string.btn_cancel_machine_operation_list1), 5, activity.getColor(R.color.white_text)));
        }
        SystemUiPopupWindow popupWindow = new SystemUiPopupWindow(recyclerView);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new WindowAlphaResetListener(activity));

        OperationButtonAdapter menuAdapter = new OperationButtonAdapter(namedValues);
        recyclerView.setAdapter(menuAdapter);
        menuAdapter.listener = new PendingDataHandler(activity, popupWindow, selectedMachine);
        int width = ScreenUtils.getScreenWidth();
        // 每行2个
        int columns = 2;
        // Rows are the item count divided by 2 and rounded up, and each row is pt2Px(32) tall. For
        // example, 8 items give 4 rows, so the height is 4 times pt2Px(32) pixels.
        int height = (int) Math.ceil(namedValues.size() / (double) columns);
        height = height * AdaptScreenUtils.pt2Px(32f) /* 1行的高度 */;
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        activity.setWindowAlpha(1 /* 背景不压暗 */);
        // The popup is anchored to the decor view at the bottom with no offset, and it spans the
        // full screen width set above.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
