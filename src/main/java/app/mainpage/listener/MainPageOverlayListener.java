/*
 * Handles the buttons of the machine arrangement popup. Confirm ends device editing. Cancel needs
 * at least one camera and one IO object; it then marks the first entry as main, picks out the main
 * camera, IO and other camera addresses, and starts a CameraConnectTask on the shared executor
 * with the device name and address from construction. Scan-add asks for the scan permission unless
 * loading or navigating.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.ItemWrapper;
import app.camera.util.CameraUtils;
import app.device.adapter.DragSmartObjectAdapter;
import app.support.ToastUtil;
import app.ui.dialog.MachineDevicePopup;

import java.util.List;

public class MainPageOverlayListener implements MachineDevicePopup.ArrangePopupButtonListener {
    public final MainActivity activity;
    public final String deviceName;
    public final String deviceAddress;
    public MainPageOverlayListener(MainActivity a_,
                            String s0_,
                            String s1_) {
        activity = a_;
        deviceName = s0_;
        deviceAddress = s1_;
    }

    @Override
    public void onConfirm() {
        activity.finishEditDevices();
    }
    @Override
    public void onCancel() {
        // A camera count of zero shows the add-camera toast and stops; the check below does the
        // same for zero IO objects, so both kinds are needed.
        if (activity.machineCounter.countNormalObjects() == 0) {
            String out_message =
                    activity.getString(R.string.tv_message_add_camera_info_ToastUtil);
            ToastUtil.showToast(activity, out_message);
            return;
        }
        if (activity.machineCounter.countIoObjects() == 0) {
            String out_message = activity.getString(R.string.tv_message_add_IO_info_ToastUtil);
            ToastUtil.showToast(activity, out_message);
            return;
        }
        List<ItemWrapper> list_ = activity.addedObjects;
        List<ItemWrapper> p_list_ = activity.pendingObjects;
        DragSmartObjectAdapter g_ = activity.machineCounter;
        // Loading is set first; the select and toggle listeners return early while it is set, so
        // they cannot change the lists handed to the task.
        activity.loadingOverlay.setLoading(true);
        // markFirstAsMain runs before the three lookups that follow, which take the main camera,
        // the first IO config and the non-main cameras from the same list.
        CameraUtils.markFirstAsMain(list_);
        ItemWrapper.StringPair addr0 = CameraUtils.getMainCameraInfo(list_);
        ItemWrapper.StringPair addr1 = CameraUtils.extractFirstIoConfig(list_);
        List<ItemWrapper.StringPair> addr0s = CameraUtils.getNonMainCameraInfos(list_);
        CameraUtils.assignIndices(list_);
        CameraConnectTask task = new CameraConnectTask(activity,list_,deviceName,addr0,addr1,addr0s,g_,p_list_,deviceAddress);
        // The task runs on the application's shared executor. It gets the activity's own list
        // objects, not copies, so it sees the live lists.
        MyApplication.executor.execute(task);
    }

    @Override
    public void onScanAdd() {
        if (activity.loadingOverlay != null && activity.loadingOverlay.loading) {
            return;
        }
        // Also ignored while the activity's isNavigating flag is set.
        if (activity.isNavigating) return;
        activity.requestScanPermission();
    }
}
