/*
 * Handles the machine device popup's three buttons for an existing machine. onConfirm makes
 * activity.addedObjects match the machines list, numbers SmartMonitor priorities in list order and
 * sorts the result. If any device in activity.smartObjects or in machines is paused, it then hands
 * the shared lists to StatusRefreshTask on MyApplication.executor. Otherwise it finishes on the
 * spot by showing the machine's slots and reconnecting. onCancel validates the name in the
 * overlay's edit text, marks every device paused and submits EditDeviceTask. The activity's
 * addedObjects and pendingObjects lists are mutated here and then handed to these tasks.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.util.CameraUtils;
import app.device.adapter.DragSmartObjectAdapter;
import app.support.ToastUtil;
import app.ui.dialog.MachineDevicePopup;

import java.util.Collections;
import java.util.List;

public class MachineSaveAction implements MachineDevicePopup.ArrangePopupButtonListener {

    /**
     * A raw List of ItemWrapper entries, cast at each loop. It is the device list that
     * addedObjects is made to match.
     */
    public final List machines;

    public final Machine machineGroup;
    public final MainActivity activity;

    public MachineSaveAction(MainActivity activity, Machine machineGroup, List machines) {
        this.activity = activity;
        this.machineGroup = machineGroup;
        this.machines = machines;
    }

    @Override
    public void onScanAdd() {
        // A scan is requested only when no overlay loading is under way and the activity is not
        // navigating.
        if (activity.loadingOverlay == null || !activity.loadingOverlay.loading) {
            if (!activity.isNavigating) {
                activity.requestScanPermission();
            }
        }
    }

    @Override
    public void onConfirm() {
        // 获取机器名称
        String machineName = machineGroup.baseUrl;
        // Restores the machine's stored baseUrl into the overlay's edit text.
        activity.loadingOverlay.setEditTextContent(machineName);
        // A single paused device in either list is enough to choose the background
        // StatusRefreshTask path.
        boolean hasPaused = false;
        for (ItemWrapper device : activity.smartObjects) {
            if (device.isPaused()) {
                hasPaused = true;
                break;
            }
        }

        for (ItemWrapper device : (List<ItemWrapper>) machines) {
            if (device.isPaused()) {
                hasPaused = true;
                break;
            }
        }

        if (hasPaused) {
            final List<ItemWrapper> deviceReferences = activity.addedObjects;
            final DragSmartObjectAdapter adapter = activity.machineCounter;
            final List<ItemWrapper> pendingCameraNames = activity.pendingObjects;
            activity.loadingOverlay.setLoading(true);
            // Removing in place and stepping i back keeps the index on the element that slides
            // into the gap. With [A,B,C] and B absent from machines, B goes at i=1, i becomes 0
            // and then 1 again, so C is checked next.
            for (int i = 0; i < deviceReferences.size(); i++) {
                ItemWrapper item = deviceReferences.get(i);
                if (!machines.contains(item)) {
                    // A removed device is queued in pendingObjects at most once.
                    if (!pendingCameraNames.contains(item)) {
                        pendingCameraNames.add(item);
                    }
                    deviceReferences.remove(item);
                    item.setConnected(false);
                    i--;
                    // The window tip shows the count left after each removal.
                    String tv_tip_change_add_machine_window = activity.getString(R.string.tv_tip_change_add_machine_window, deviceReferences.size());
                    activity.loadingOverlay.setWindowTips(tv_tip_change_add_machine_window);
                    activity.rightBar.removeSmartObject(item);
                }
            }

            // Only devices missing from addedObjects are added and marked connected.
            for (ItemWrapper item : (List<ItemWrapper>) machines) {
                if (!deviceReferences.contains(item)) {
                    deviceReferences.add(item);
                    item.setConnected(true);
                    String tv_tip_change_add_machine_window = activity.getString(R.string.tv_tip_change_add_machine_window, deviceReferences.size());
                    activity.loadingOverlay.setWindowTips(tv_tip_change_add_machine_window);
                    activity.rightBar.removeSmartObject(item);
                }
            }
            // 根据设备列表中的顺序更新每台机器的优先级（规则：优先级从0开始递增）
            int priority = 0;
            for (ItemWrapper device : (List<ItemWrapper>) machines) {
                // Only SmartMonitor targets take a priority, so other targets leave no gaps. For
                // example, [monitor, other, monitor] gets priorities 0 and 1.
                Object t = device.target;
                if (t instanceof SmartMonitor) {
                    if (t instanceof SmartMonitor) {
                        ((SmartMonitor) t).priority = priority;
                    }
                    priority++;
                }
            }
            // Sorting happens before notifyDataSetChanged, so the adapter shows the sorted order,
            // and before the CameraUtils calls, which then see the same order.
            Collections.sort(deviceReferences, new IdNameComparator(activity));
            adapter.notifyDataSetChanged();
            CameraUtils.markFirstAsMain(deviceReferences);
            ItemWrapper.StringPair mainCameraName = CameraUtils.getMainCameraInfo(deviceReferences);
            ItemWrapper.StringPair ioInfo = CameraUtils.extractFirstIoConfig(deviceReferences);
            List<ItemWrapper.StringPair> subCameraInfo = CameraUtils.getNonMainCameraInfos(deviceReferences);
            CameraUtils.assignIndices(deviceReferences);
            // StatusRefreshTask receives the same addedObjects and pendingObjects lists, not
            // copies made here.
            StatusRefreshTask task = new StatusRefreshTask(activity, deviceReferences, machineGroup, mainCameraName, ioInfo, subCameraInfo, adapter, pendingCameraNames);
            MyApplication.executor.execute(task);
        } else {
            // 从已选设备列表中移除不在设备列表中的设备
            for (int i = 0; i < activity.addedObjects.size(); i++) {
                ItemWrapper item = activity.addedObjects.get(i);
                if (!machines.contains(item)) {
                    // Unlike the paused path, devices removed here are not queued in
                    // pendingObjects.
                    item.setConnected(false);
                    activity.addedObjects.remove(item);
                    i--;
                    String tv_tip_change_add_machine_window = activity.getString(R.string.tv_tip_change_add_machine_window, activity.addedObjects.size());
                    activity.loadingOverlay.setWindowTips(tv_tip_change_add_machine_window);
                    activity.rightBar.removeSmartObject(item);
                }
            }
            // 将设备列表中所有设备添加到已选设备列表中，防止重复添加
            for (ItemWrapper item : (List<ItemWrapper>) machines) {
                // Every device is marked connected here, including ones already in addedObjects.
                item.setConnected(true);
                if (!activity.addedObjects.contains(item)) {
                    activity.addedObjects.add(item);
                    String tv_tip_change_add_machine_window = activity.getString(R.string.tv_tip_change_add_machine_window, activity.addedObjects.size());
                    activity.loadingOverlay.setWindowTips(tv_tip_change_add_machine_window);
                    activity.rightBar.removeSmartObject(item);
                }
            }
            // 根据设备列表中的顺序更新每台机器的优先级（规则：优先级从0开始递增）
            int priority = 0;
            for (ItemWrapper device : (List<ItemWrapper>) machines) {
                Object t = device.target;
                if (t instanceof SmartMonitor) {
                    if (t instanceof SmartMonitor) {
                        ((SmartMonitor) t).priority = priority;
                    }
                    priority++;
                }
            }
            // This path sorts with MachineNumberComparator rather than IdNameComparator.
            Collections.sort(activity.addedObjects, new MachineNumberComparator(activity));
            //刷新新加设备列表
            activity.machineCounter.notifyDataSetChanged();
            activity.loadingOverlay.notifyDismiss();
            // Every added device is marked disconnected and taken off the right bar before the bar
            // switches to display mode 2 with the machine's slots.
            for (ItemWrapper fabricBuild : activity.addedObjects) {
                fabricBuild.setConnected(false);
                activity.rightBar.removeSmartObject(fabricBuild);
            }
            activity.rightBar.setDisplayMode(2);
            activity.rightBar.setSmartObjectList(machineGroup.slots);
            activity.rightBar.refreshSmartObjects();
            activity.rightBar.updateTitle();
            // connectMachine and startBroadcast run last, after the right bar already shows the
            // machine's slots.
            activity.connectMachine(machineGroup);
            activity.startBroadcast();
        }
    }

    @Override
    public void onCancel() {
        // The checks run in order and stop at the first failure with a toast: empty name, too
        // long, containing ( ) or ;, a duplicate, no normal objects, no IO objects. With a limit
        // of 20, a 21-character name fails at the second check.
        String machineName = activity.loadingOverlay.getEditTextContent();
        if (machineName.length() == 0) {
            String tv_message_machine_name_empty_info_ToastUtil = activity.getString(R.string.tv_message_machine_name_empty_info_ToastUtil);
            ToastUtil.showToast(activity, tv_message_machine_name_empty_info_ToastUtil);
        } else {
            // The maximum length comes from an integer resource.
            int max_machine_name_length = activity.getResources().getInteger(R.integer.tv_name_length_limit_new_machine_dialog);
            if (machineName.length() > max_machine_name_length) {
                String tv_message_machine_name_too_long_info_ToastUtil = activity.getString(R.string.tv_message_machine_name_too_long_info_ToastUtil);
                ToastUtil.showToast(activity, tv_message_machine_name_too_long_info_ToastUtil);
            } else {
                if (machineName.contains("(") || machineName.contains(")") || machineName.contains(";")) {
                    String tv_message_machine_name_not_include_info_ToastUtil = activity.getString(R.string.tv_message_machine_name_not_include_info_ToastUtil);
                    ToastUtil.showToast(activity, tv_message_machine_name_not_include_info_ToastUtil);
                } else {
                    boolean isDuplicate = false;
                    for (Machine group : activity.machines) {
                        // The machine being edited is skipped, so keeping its own name does not
                        // count as a duplicate.
                        if (!group.equals(machineGroup)) {
                            if (machineName.equals(group.baseUrl)) {
                                isDuplicate = true;
                                break;
                            }
                        }
                    }
                    if (isDuplicate) {
                        String tv_message_Machine_duplicate_re_enter_info_ToastUtil = activity.getString(R.string.tv_message_Machine_duplicate_re_enter_info_ToastUtil);
                        ToastUtil.showToast(activity, tv_message_Machine_duplicate_re_enter_info_ToastUtil);
                    } else {
                        // Both counts come from the machineCounter adapter, not from the machines
                        // list.
                        if (activity.machineCounter.countNormalObjects() == 0) {
                            String tv_message_add_camera_info_ToastUtil = activity.getString(R.string.tv_message_add_camera_info_ToastUtil);
                            ToastUtil.showToast(activity, tv_message_add_camera_info_ToastUtil);
                        } else {
                            if (activity.machineCounter.countIoObjects() == 0) {
                                String tv_message_add_IO_info_ToastUtil = activity.getString(R.string.tv_message_add_IO_info_ToastUtil);
                                ToastUtil.showToast(activity, tv_message_add_IO_info_ToastUtil);
                            } else {

                                // Because every device in machines is now paused, a later
                                // onConfirm takes the hasPaused branch.
                                for (ItemWrapper device : (List<ItemWrapper>) machines) {
                                    device.setPaused(true);
                                }
                                final List<ItemWrapper> deviceReferences = activity.addedObjects;
                                final DragSmartObjectAdapter adapter = activity.machineCounter;
                                final List<ItemWrapper> pendingCameraNames = activity.pendingObjects;
                                activity.loadingOverlay.setLoading(true);
                                // Unlike onConfirm, addedObjects is neither reconciled nor sorted
                                // before these CameraUtils calls.
                                CameraUtils.markFirstAsMain(deviceReferences);
                                ItemWrapper.StringPair mainCameraName = CameraUtils.getMainCameraInfo(deviceReferences);
                                ItemWrapper.StringPair ioInfo = CameraUtils.extractFirstIoConfig(deviceReferences);
                                List<ItemWrapper.StringPair> subCameraInfo = CameraUtils.getNonMainCameraInfos(deviceReferences);
                                CameraUtils.assignIndices(deviceReferences);
                                // The validated name goes to EditDeviceTask together with the
                                // shared lists and machineGroup.
                                EditDeviceTask task = new EditDeviceTask(activity, deviceReferences, machineName, mainCameraName, ioInfo, subCameraInfo, adapter, pendingCameraNames, machineGroup);
                                MyApplication.executor.execute(task);
                            }
                        }
                    }
                }
            }
        }
    }
}
