/*
 * Handles the result of the machine-name input dialog. On cancel it closes the edit popup. On
 * confirm it rejects a path that is already some machine's baseUrl; otherwise it closes the popup
 * and, only when no add-machine overlay exists yet, builds one: it stops the broadcast socket,
 * lists every connected object in the right bar, wires a horizontal drag-sortable list and its
 * listeners, masks the left half, centres the overlay in the root view and starts
 * ArrangeHistoryLoadTask. The new lists, adapter and overlay are stored on the activity, where the
 * attached listeners reach them.
 */
package app.mainpage.listener;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.device.adapter.DragSmartObjectAdapter;
import app.drag.ItemDragCallback;
import app.drag.ItemDragHelperCallback;
import app.support.ToastUtil;
import app.ui.dialog.MachineDevicePopup;
import app.ui.dialog.MachineNameDialog;

import java.util.ArrayList;

/**
 * 添加机台名称输入框回调
 */
public class AddMachineListener implements MachineNameDialog.MachineNameCallback {
    private final MainActivity activity;

    public AddMachineListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.editPopup.keyboardShown = true;
        //关闭弹出窗口
        activity.editPopup.dismiss();
    }

    @Override
    public void onConfirm(String path) {
        //先检查所填写路径是否已经存在
        boolean contain = false;

        // Linear scan over all machines; the flag is never reset, so one match anywhere is enough.
        // The comparison is exact and case-sensitive, and path must not be null because equals is
        // called on it.
        for (Machine machine : activity.machines) {
            if (path.equals(machine.baseUrl)) {
                contain = true;
            }
        }

        //路径已经存在 提示并重新填写
        if (contain) {
            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Machine_duplicate_re_enter_info_ToastUtil));
            // Returns without calling dismiss(), so the name input stays up for another entry.
            return;
        }

        // Must run before dismiss(): if PopupDismissListener2 handles this dismissal, it sets
        // editPopup to null.
        activity.editPopup.keyboardShown = true;
        //关闭弹出窗口
        activity.editPopup.dismiss();

        // If an overlay already exists, confirming only closes the name dialog, so a second
        // overlay is never stacked on the first.
        if (activity.loadingOverlay == null) {

            activity.closeBroadcastSocket();

            //将已连接对象全部显示到右边栏列表中
            for (ItemWrapper wrapper : activity.connectedObjects) {
                // Every connected object is unpaused before the list is copied, so the right bar
                // gets them all in the unpaused state.
                wrapper.setPaused(false);
            }
            // A new list object is handed over, so later adds or removes on connectedObjects do
            // not change this one.
            ArrayList<ItemWrapper> wrappers = new ArrayList<>(activity.connectedObjects);
            activity.rightBar.setDisplayMode(1);
            activity.rightBar.setSmartObjectList(wrappers);
            activity.rightBar.refreshSmartObjects();

            //创建新添加设备浮窗实例
            activity.loadingOverlay = new MachineDevicePopup(activity);
            //为浮窗添加标题文本
            activity.loadingOverlay.setWindowTitle(activity.getString(R.string.tv_title_add_machine_window));
            //为浮窗添加说明文本
            activity.loadingOverlay.setWindowTips(activity.getString(R.string.tv_tip_init_add_machine_window));

            //准备添加过程涉及布局控件
            activity.addedObjects = new ArrayList<>();
            // The adapter is built over the same addedObjects list that is stored on the activity.
            activity.machineCounter = new DragSmartObjectAdapter((ArrayList) activity.addedObjects);
            activity.pendingObjects = new ArrayList<>();

            //初始化拖拽组件
            activity.recyclerView = activity.loadingOverlay.getDeviceDragRecycleView();
            //绑定适配器
            activity.recyclerView.setAdapter(activity.machineCounter);
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            // 0 is LinearLayoutManager.HORIZONTAL, so this overrides the VERTICAL given to the
            // constructor and the list lays out sideways.
            manager.setOrientation(0);
            activity.recyclerView.setLayoutManager(manager);
            //屏蔽默认动画
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) activity.recyclerView.getItemAnimator();
            itemAnimator.setSupportsChangeAnimations(false);
            // Removing the animator altogether means no item animations run at all, not only
            // change animations.
            activity.recyclerView.setItemAnimator(null);

            //初始化拖拽工具实例
            ItemDragCallback callback = new ItemDragCallback(activity.machineCounter);
            ItemDragHelperCallback helperCallback = new ItemDragHelperCallback(callback);
            helperCallback.attachToRecyclerView(activity.recyclerView);

            //获取当前连接WiFi
            WifiManager cManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = cManager.getConnectionInfo();
            // The SSID current at overlay creation is captured here and passed with the path to
            // MainPageOverlayListener.
            String localWifiName = info.getSSID();

            //设置适配器及右边栏监听器
            activity.machineCounter.listener = new MachineToggleListener(activity);
            activity.rightBar.setOnArrangeDisplayModeClickSmartObjectListener(new RightBarSelectListener(activity));
            //设置Pop窗中按钮事件监听器
            activity.loadingOverlay.setOnButtonClickListener(new MainPageOverlayListener(activity, path, localWifiName));

            //设置透明蒙版
            activity.leftHalfMask.setForeground(activity.getDrawable(R.drawable.fg_popupwindow_mask));
            // The foreground and the clickable flag set here are the same pair that
            // PopupDismissListener2 clears.
            activity.leftHalfMask.setClickable(true);

            //浮窗销毁监听
            activity.loadingOverlay.setOnDismissListener(new OverlayDismissListener(activity));

            //浮窗居中显示
            int width = AdaptScreenUtils.pt2Px(380);
            int height = AdaptScreenUtils.pt2Px(280);
            // Centring example: if pt2Px(380) gives 760 px and the mask is 1200 px wide, the left
            // margin is (1200 - 760) / 2 = 220 px; the top margin is worked out the same way from
            // the heights.
            int marginHorizontal = (activity.leftHalfMask.getWidth() - width) / 2;
            int marginVertical = (activity.leftHalfMask.getHeight() - height) / 2;

            //添加浮窗
            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(width, height);
            params2.leftMargin = marginHorizontal;
            params2.topMargin = marginVertical;
            // 0 is ConstraintLayout.LayoutParams.PARENT_ID, so the overlay is anchored to the
            // root's top-left corner and shifted by the margins above.
            params2.topToTop = 0;
            params2.leftToLeft = 0;
            activity.rootView.addView(activity.loadingOverlay, params2);

            //开启后台加载任务
            ArrangeHistoryLoadTask loadTask = new ArrangeHistoryLoadTask(activity, path);
            // Loading for the new path is handed to the shared executor rather than run in this
            // callback.
            MyApplication.executor.execute(loadTask);
        }
    }
}
