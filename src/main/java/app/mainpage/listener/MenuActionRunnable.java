/*
 * Carries out one entry of a machine's pop-up menu for the main activity. The menu held by the
 * handler is closed first, and then the action code picks a flow for the handler's machine:
 * connect, download camera logs, open the camera status screen, rename, edit devices, delete or
 * remove, or restart or reset the online cameras. Most flows check login, permission and machine
 * flags in turn, and return with a toast at the first one that fails. Rename and delete both use
 * the activity's editPopup field to guard against an already open window, while device editing
 * uses loadingOverlay. The windows and adapters these flows create are stored in activity fields,
 * not in local variables.
 */
package app.mainpage.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.drag.ItemDragHelperCallback;
import app.drag.ItemDragCallback;
import app.ui.dialog.MachineNameDialog;
import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.StringPair;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.monitorpage.activity.CameraStatusActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs the menu action chosen by its code: 0, 1, 2, 3, 4, 6, 7 or 8. Any other code only closes
 * the menu.
 */
public class MenuActionRunnable implements Runnable {
    /**
     * Supplies the menu to close (store), the main activity and the selected machine (item) that
     * every branch works on.
     */
    public final PendingDataHandler holder;
    /**
     * Fixed at construction, so one instance always runs the same action.
     */
    public final int action;

    public MenuActionRunnable(PendingDataHandler pending_action_in, int action_in) {
        this.holder = pending_action_in;
        this.action = action_in;
    }

    @Override
    public void run() {
        // Dismissed before any check, so the menu closes even when a branch later returns early
        // with a toast.
        this.holder.store.dismiss();
        if (this.action == 0) {
            // Connects to the machine's Wi-Fi as tapping the selected machine does.
            this.holder.activity.leftBar.adapter.deviceStateListener.handleDeviceState(this.holder.item);
        } else if (this.action == 1) {

            Activity activity = this.holder.activity;
            app.camera.model.Machine machine_ref = this.holder.item;

            // The log dialog opens only when busy is set; otherwise a toast is shown and nothing
            // else changes.
            if (!machine_ref.busy) {
                app.support.ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_UN_CONNECT_download_camera_log_info_ToastUtil));
            } else{
                // Dialog built with the prompt theme and bound to this machine.
                app.ui.dialog.DownloadCameraLogDialog dialog = new app.ui.dialog.DownloadCameraLogDialog(activity, R.style.Theme_Prompt_Dialog, machine_ref);
                dialog.show();
            }



        } else if (this.action == 6) {

            Activity activity = this.holder.activity;
            app.camera.model.Machine machine_ref = this.holder.item;
            // The status screen receives a list of (host, label) pairs, with the main camera first
            // and then one pair per other camera entry.
            Intent activityIntent = new Intent(activity, CameraStatusActivity.class);

            ArrayList<app.camera.model.StringPair> new_data = new ArrayList<>();
            String main_camera_string = "主相机";
            String address_string = machine_ref.getMainCamera().serverHost;
            new_data.add(new StringPair(address_string, main_camera_string));

            List<ItemWrapper.StringPair> old_data = machine_ref.getOtherCameraEntries(machine_ref.getMainCamera());
            // A null entry list leaves only the main camera in the extra.
            if (old_data != null) {
                for (int index = 0; index < old_data.size(); index++) {
                    ItemWrapper.StringPair item = old_data.get(index);

                    String name_string = "副相机";

                    // Labels are numbered from 1 by appending index+1, e.g. the entry at index 0
                    // gets suffix 1 and the entry at index 1 gets suffix 2.
                    name_string = app.ui.helper.ViewHelper.newBuilder(name_string).append(index+1).toString();

                    // item.second goes in the first slot, the same position the main camera's
                    // serverHost takes.
                    new_data.add(new StringPair(item.second, name_string));
                }
            }

            Bundle bundle = new Bundle();
            // Sent as a Serializable ArrayList under the key camera_list, so the receiving screen
            // has to read it with the same key.
            bundle.putSerializable("camera_list", new_data);
            activityIntent.putExtras(bundle);

            activity.startActivity(activityIntent);

        } else if (this.action == 2) {

            MainActivity activity = this.holder.activity;
            Machine machine = this.holder.item;

            // The checks run in a fixed order: login, permission, state codes -6 and -7,
            // resetting, then an open window. The user sees only the first reason that applies.
            if (MyApplication.instance.user == null) {
                app.ui.helper.ViewHelper.showMainActivityToast(activity,R.string.tv_title_login_user_login_dialog,Toast.LENGTH_SHORT, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                return;
            }
            if (!MyApplication.instance.user.canEditMachine()) {
                app.support.ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                return;
            }

            int machine_state_code = machine.stateCode;
            // Each refused state has its own message, and nothing is changed before these returns.
            if (machine_state_code == -6) {
                app.support.ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_BREAK_rename_info_ToastUtil));
                return;
            }

            if (machine_state_code == -7) {
                String tip = activity.getString(R.string.tv_message_machine_abnormal_cannot_rename_data_info_ToastUtil);
                app.support.ToastUtil.showToast(activity, tip);
                return;
            }

            if (machine.resetting) {
                app.support.ToastUtil.showToast(activity, activity.getString(R.string.tv_message_machine_occupied_cannot_rename_info_ToastUtil));
                return;
            }

            // A non-null editPopup is the window this action creates. Returning keeps a
            // second window from replacing the open one.
            if (activity.editPopup != null) {
                return;
            }

            //停止采集
            activity.stopMachine(machine);
            // Collection for this machine is stopped before the alarm state is rechecked, and
            // broadcasting is closed after that; all three happen before the rename window exists.
            activity.checkAlarm();

            //停止UDP广播
            activity.closeBroadcastSocket();

            //开启重命名窗口
            String machine_name = machine.baseUrl;
            // Storing the window in editPopup turns on the guard above for later rename and delete
            // requests while the field stays non-null.
            activity.editPopup = new MachineNameDialog(activity);
            activity.editPopup.setOutsideTouchable(false);
            activity.editPopup.setFocusable(true);
            activity.editPopup.titleView.setText("机台重命名");
            activity.editPopup.tipsView.setText("请输入该机台的名称");
            activity.editPopup.nameInput.setText(machine_name);
            // Puts the cursor after the current name, e.g. a 6-character name puts it at index 6.
            activity.editPopup.nameInput.setSelection(machine_name.length());
            activity.editPopup.nameInput.addTextChangedListener(new MachineNameInputWatcher(activity));
            // The rename listener also keeps the name as it was when the window opened.
            activity.editPopup.listener = new DeviceRenameListener(activity, machine, machine_name);

            //显示重命名窗口
            activity.setWindowAlpha(0.7f);
            // Shown centered on the decor view after the window is dimmed to 0.7; the dismiss
            // listener is attached after showing.
            activity.editPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            activity.editPopup.setOnDismissListener(new PopupDismissListener(activity));

        } else if (this.action == 3) {

            MainActivity activity = this.holder.activity;
            app.camera.model.Machine machine = this.holder.item;

            // Device editing repeats the login and permission checks, then needs busy to be set
            // and resetting to be clear.
            if (MyApplication.instance.user == null) {
                app.ui.helper.ViewHelper.showMainActivityToast(activity, R.string.tv_title_login_user_login_dialog, Toast.LENGTH_SHORT, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                return;
            }
            if (!MyApplication.instance.user.canEditMachine()) {
                app.support.ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                return;
            }

            if (!machine.busy) {
                app.support.ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_UN_CONNECT_Cannot_edit_info_ToastUtil));
                return;
            }

            if (machine.resetting) {
                app.support.ToastUtil.showToast(activity, activity.getString(R.string.tv_message_machine_occupied_cannot_edit_info_ToastUtil));
                return;
            }

            // A non-null loadingOverlay is the overlay this branch adds below, so a second request
            // while it exists does nothing.
            if (activity.loadingOverlay != null) {
                return;
            }

            //停止采集
            activity.stopMachine(machine);
            activity.checkAlarm();

            activity.closeBroadcastSocket();

            // The copy is a new list, but it holds the same item objects, so the paused and
            // connected flags set here also change the items in connectedObjects.
            ArrayList<ItemWrapper> old_data = new ArrayList<ItemWrapper>(activity.connectedObjects);
            Iterator<ItemWrapper> iterator = old_data.iterator();
            while (iterator.hasNext()) {
                ItemWrapper item_wrapper_ref = iterator.next();
                item_wrapper_ref.setPaused(false);
                item_wrapper_ref.setConnected(false);
            }

            // Each slot of this machine is then marked connected and appended unless contains,
            // which uses equals, already finds it. A slot present in both lists therefore appears
            // once and ends up connected.
            Iterator<ItemWrapper> iterator2 = machine.slots.iterator();

            while (iterator2.hasNext()) {
                ItemWrapper item_wrapper_ref = iterator2.next();
                item_wrapper_ref.setPaused(false);
                item_wrapper_ref.setConnected(true);

                if (!old_data.contains(item_wrapper_ref)) {
                    old_data.add(item_wrapper_ref);
                }
            }


            //将list按分组和名称重新排序
            java.util.Collections.sort(old_data, new GroupComparator(activity));

            // Mode and list are set before the refresh and the title update, so both reflect the
            // sorted contents.
            activity.rightBar.setDisplayMode(1);
            activity.rightBar.setSmartObjectList(old_data);
            activity.rightBar.refreshSmartObjects();
            activity.rightBar.updateTitle();

            activity.loadingOverlay = new app.ui.dialog.MachineDevicePopup(activity);
            activity.loadingOverlay.setWindowTitle(activity.getString(R.string.tv_title_edit_device));
            activity.loadingOverlay.setEditTextGroupVisibility(View.VISIBLE);
            activity.loadingOverlay.setEditTextContent(machine.baseUrl);
            // addedObjects refers to the machine's own slots list, not a copy. backup_data below
            // is a separate copy, taken before the adapter and drag helper are attached, and it
            // goes to the save action.
            activity.addedObjects = machine.slots;
            // The tip includes the current slot count, e.g. 3 when the machine has three slots.
            String windowTips = activity.getString(R.string.tv_tips_edit_device, activity.addedObjects.size());
            activity.loadingOverlay.setWindowTips(windowTips);
            activity.machineCounter = new app.device.adapter.DragSmartObjectAdapter(activity.addedObjects);
            // pendingObjects starts empty for each edit session.
            activity.pendingObjects = new ArrayList<>();
            ArrayList<ItemWrapper> backup_data = new ArrayList<ItemWrapper>(machine.slots);
            activity.recyclerView = activity.loadingOverlay.getDeviceDragRecycleView();
            activity.recyclerView.setAdapter(activity.machineCounter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            // Orientation 0 is horizontal and replaces the vertical value passed to the
            // constructor.
            layoutManager.setOrientation(0);
            activity.recyclerView.setLayoutManager(layoutManager);
            ((SimpleItemAnimator) activity.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // The call above runs on the recycler's current animator before it is replaced with
            // null, which turns item animations off.
            activity.recyclerView.setItemAnimator(null);
            ItemDragCallback drag_callback_ref = new ItemDragCallback(activity.machineCounter);

            // The drag helper wraps the adapter's drag callback and attaches to the same recycler
            // that shows the slots.
            new ItemDragHelperCallback(drag_callback_ref).attachToRecyclerView(activity.recyclerView);

            activity.machineCounter.listener = new MachineToggleListener(activity);
            activity.rightBar.setOnArrangeDisplayModeClickSmartObjectListener(new RightBarSelectListener(activity));

            // The save action receives the machine and the copy of its slots made before editing.
            activity.loadingOverlay.setOnButtonClickListener(new MachineSaveAction(activity, machine, backup_data));

            // The left half is covered by a mask drawable and made clickable, which consumes taps
            // on the views beneath the overlay.
            activity.leftHalfMask.setForeground(activity.getDrawable(R.drawable.fg_popupwindow_mask));
            activity.leftHalfMask.setClickable(true);

            activity.loadingOverlay.setOnDismissListener(new OverlayDismissListener(activity));

            // The overlay is 380 by 280 pt converted to pixels and centered in the left mask; e.g.
            // a 1000 px wide mask and a 760 px wide overlay give x = (1000 - 760) / 2 = 120.
            int expectedWidth = AdaptScreenUtils.pt2Px(380);
            int expectedHeight = AdaptScreenUtils.pt2Px(280);
            int x = ( activity.leftHalfMask.getWidth()-expectedWidth) / 2;
            int y = ( activity.leftHalfMask.getHeight()-expectedHeight) / 2;

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(expectedWidth, expectedHeight);
            params.leftMargin = x;
            params.topMargin = y;
            // 0 is the parent id in ConstraintLayout, so the margins are measured from the
            // parent's top-left corner.
            params.topToTop = 0;
            params.leftToLeft = 0;

            // Added as a child of the root view, so its place comes from these layout params.
            activity.rootView.addView(activity.loadingOverlay, params);

            HistoryLoadTask loader = new HistoryLoadTask(activity, machine);

            Executor executor = MyApplication.executor;
            // History loading is handed to the shared application executor only after the overlay
            // is in the view tree.
            executor.execute(loader);


        } else if (this.action == 4) {

            // Deleting needs login, permission and a machine that is not resetting. It also shares
            // the editPopup check with rename.
            MainActivity activity = this.holder.activity;
            Machine machine = this.holder.item;

            if (MyApplication.instance.user == null) {
                app.ui.helper.ViewHelper.showMainActivityToast(activity, R.string.tv_title_login_user_login_dialog, Toast.LENGTH_SHORT, R.string.tv_message_Please_login_first_info_ToastUtil, activity);
                return;
            }
            if (!MyApplication.instance.user.canEditMachine()) {
                app.support.ToastUtil.showToast(activity, activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil));
                return;
            }

            if (machine.resetting) {
                app.support.ToastUtil.showToast(activity, activity.getString(R.string.tv_message_machine_occupied_cannot_deleted_info_ToastUtil));
                return;
            }

            if (activity.editPopup != null) {
                return;
            }

            // busy chooses between two prompts: delete, which names the machine, and remove, which
            // uses a fixed message. Each prompt has its own confirm listener.
            if (machine.busy) {
                String machine_name = machine.baseUrl;

                app.popup.PromptPopupWindow popup = new app.popup.PromptPopupWindow(activity);
                final String titleText = activity.getString(R.string.tv_title_delete_machine);
                popup.titleView.setText(titleText);
                final String tipsText = activity.getString(R.string.tv_tip_delete_machine, machine_name);
                popup.tipsView.setText(tipsText);

                String g = activity.getString(R.string.btn_confirm);
                popup.positiveView.setText(g);

                String h = activity.getString(R.string.btn_cancel);
                popup.negativeView.setText(h);
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
                popup.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
                popup.listener = new ConnectProgressCallback(activity, machine, popup);
                popup.setOnDismissListener(new WindowAlphaResetListener(activity));

                // The window is dimmed to 0.5 before showing, and WindowAlphaResetListener
                // restores full alpha when the prompt closes.
                activity.setWindowAlpha(0.5f);
                popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            } else {
                // With no arguments, String.format returns the resource text, except that any %%
                // in it becomes a single %.
                String popup_message = String.format(activity.getString(R.string.tv_tip_remove_machine));

                app.popup.PromptPopupWindow popup = new app.popup.PromptPopupWindow(activity);

                final String title = activity.getString(R.string.tv_title_remove_machine);
                popup.titleView.setText(title);
                popup.tipsView.setText(popup_message);

                final String g = activity.getString(R.string.btn_confirm);
                popup.positiveView.setText(g);

                final String h = activity.getString(R.string.btn_cancel);
                popup.negativeView.setText(h);
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
                popup.iconView.setImageResource(R.drawable.ic_popupwindow_warming);
                popup.listener = new ProgressDialogListener(activity,machine, popup);
                popup.setOnDismissListener(new WindowAlphaResetListener(activity));

                activity.setWindowAlpha(0.5f);
                popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }

        } else if (this.action == 7) {

            //执行 重启
            MainActivity activity = this.holder.activity;
            Machine machine = this.holder.item;

            //判断机台相机是否有在线的，没有就不能重启
            List<SmartMonitor> onlineMonitors = activity.getOnlineCameras(machine);
            // Restart is refused only when no camera is online; with at least one online camera,
            // the dialog follows.
            if (onlineMonitors.isEmpty()) {
                android.widget.Toast.makeText(activity, "没有在线的设备可以重启", Toast.LENGTH_SHORT).show();
                return;
            }

            boolean noOnline = false; //全部相机都在线
            List<SmartMonitor> resultList = new ArrayList<SmartMonitor>();
            try {
                SmartMonitor mainCamera = machine.getMainCamera();
                resultList.add(mainCamera);
                List<SmartMonitor> otherCameras = machine.getOtherCameras(mainCamera);
                resultList.addAll(otherCameras);
            } catch (RuntimeException e) { //获取相机失败时只比较已取得的数量
            }

            // Compares the total camera count with the online count; e.g. three cameras with two
            // online sets noOnline and shows the warning that only online devices restart.
            if (resultList.size() > onlineMonitors.size()) noOnline = true;

            //开启弹窗,确认重启
            final String title = "确认重启";
            final String message = noOnline? "检测到有离线设备，只会重启在线的设备，是否继续？"
                    :"确定要重启所有在线设备吗？";
            // The callback receives the online list, not resultList.
            activity.showConfirmDialog(title,message , new VersionCheckCallback(activity, onlineMonitors, machine));

        } else if (this.action == 8) {

            //执行 重置
            MainActivity activity = this.holder.activity;
            // Reset follows the same checks and count comparison as restart; only the wording and
            // the confirm listener differ.
            Machine machine = this.holder.item;

            //判断机台相机是否有在线的，没有就不能重置
            List<SmartMonitor> onlineMonitors = activity.getOnlineCameras(machine);
            if (onlineMonitors.isEmpty()) {
                android.widget.Toast.makeText(activity, "没有在线的设备可以重置", Toast.LENGTH_SHORT).show();
                return;
            }

            boolean noOnline = false; //全部相机都在线
            List<SmartMonitor> resultList = new ArrayList<SmartMonitor>();
            try {
                SmartMonitor mainCamera = machine.getMainCamera();
                resultList.add(mainCamera);
                List<SmartMonitor> otherCameras = machine.getOtherCameras(mainCamera);
                resultList.addAll(otherCameras);
            } catch (RuntimeException e) { //获取相机失败时只比较已取得的数量
            }

            if (resultList.size() > onlineMonitors.size()) noOnline = true;

            //开启弹窗,确认重置
            final String title = "确认重置";
            final String message = noOnline? "检测到有离线设备，只会重置在线的设备，是否继续？"
                    :"确定要重置所有在线设备吗？";
            // Confirming hands the online list to the reset listener.
            activity.showConfirmDialog(title,message , new VersionCheckListener(activity, onlineMonitors, machine));
        }
    }
}
