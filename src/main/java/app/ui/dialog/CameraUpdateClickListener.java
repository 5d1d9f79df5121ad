/*
 * Starts a camera update from the top bar once at least one connected machine or camera-side item
 * exists. It picks a packet directory from the activity's updateType and reads the first plain
 * file there into memory. If the read fails, it shows a toast and returns the activity to normal
 * mode. Otherwise it replaces any open loading dialog with a fresh one and collects the connected
 * machines and connected SmartMonitor items as targets. It then hands the targets, the packet and
 * the user's account string to a CameraUpdateTask on the application's executor, so the click
 * returns at once.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.FileIOUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

import app.camera.model.Machine;
import app.camera.model.ItemWrapper;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.camera.model.UserAccount;
import app.dialog.LoadingDialog;
import app.mainpage.listener.CameraUpdateTask;
import app.mainpage.listener.InjectMachineNameComparator;
import app.mainpage.listener.TopBarListener;
import app.support.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "相机升级" 按钮点击监听
 */
public class CameraUpdateClickListener implements View.OnClickListener {

    /**
     * The bar's buttonClickListener leads to the MainActivity, and it must be a TopBarListener or
     * the cast below fails.
     */
    public final MainPageTopBar topBar;

    public CameraUpdateClickListener(MainPageTopBar bar) {
        topBar = bar;
    }

    @Override
    public void onClick(View view) { //<====点击“相机更新”按钮弹出对话框
        MainPageTopBar.ButtonClickListener listener = topBar.buttonClickListener;
        if (listener != null) {
            MainActivity activity = ((TopBarListener) listener).activity;

            // This check and the next pass as soon as one connected machine, or one connected item
            // that is not a MessageClient, is found. Each loop stops at its first hit.
            boolean hasInjector = false;
            for (Machine machineT : activity.machines) {
                if (machineT.connected) {
                    hasInjector = true;
                    break;
                }
            }

            boolean hasCamera = false;
            for (ItemWrapper itemT : activity.smartObjects) {
                Object objectT = itemT.target;
                if (!(objectT instanceof MessageClient) && itemT.isConnected()) {
                    hasCamera = true;
                    break;
                }
            }
            if (!hasInjector && !hasCamera) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_No_machine_camera_selected_info_ToastUtil));
                return;
            }

            // updateType picks the folder under app-specific external storage: 1 selects the debug
            // folder, 2 the release folder, and any other value the plain folder.
            String updateDirPath;
            int updateType = activity.updateType;
            if (updateType == 1) {
                updateDirPath = activity.getExternalFilesDir("camera_update_packet_debug").toString();
                Log.i("DEBUG模式:", updateDirPath);
            } else if (updateType == 2) {
                updateDirPath = activity.getExternalFilesDir("camera_update_packet_release").toString();
                Log.i("RELEASE模式:", updateDirPath);
            } else {
                updateDirPath = activity.getExternalFilesDir("camera_update_packet").toString();
            }

            File updateDirectory = new File(updateDirPath);
            if (!updateDirectory.exists()) {
                // The directory is created on first use so there is a known place to put a packet.
                // A freshly created directory holds no files.
                updateDirectory.mkdirs();
            }

            File updatePacketFile = null;
            String updatePacketName = null;
            // Subdirectories are skipped. The first non-directory entry in listFiles order becomes
            // the packet, and its name is reused as the key and file name for the task.
            File[] files = updateDirectory.listFiles();
            for (File fileT : files) {
                if (!fileT.isDirectory()) {
                    updatePacketFile = fileT;
                    updatePacketName = fileT.getName();
                    break;
                }
            }
            Log.i("更新包：", String.valueOf(updatePacketName));
            // A null result from the read ends the click with a failure toast and a return to
            // normal mode, before any dialog or task is created.
            byte[] updateFileBytes = FileIOUtils.readFile2BytesByStream(updatePacketFile);

            if (updateFileBytes == null) {
                ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Update_failed_try_info_ToastUtil));
                activity.showNormalMode();
                return;
            }

            UserAccount userT = MyApplication.instance.user;
            // The logged-in user's account string is passed to the task as its password argument.
            // With no user, an empty string is sent instead.
            String passwordT = "";
            if (userT != null) {
                passwordT = userT.account;
            }

            // Any existing loading dialog is dismissed and cleared first, so only the new one
            // stays attached to the activity.
            Dialog loadingDialogT = activity.loadingDialog;
            if (loadingDialogT != null) {
                loadingDialogT.dismiss();
                activity.loadingDialog = null;
            }

            activity.loadingDialog = new LoadingDialog(activity, R.style.Theme_Prompt_Dialog);
            String title = activity.getString(R.string.tv_title_loading_dialog);
            activity.loadingDialog.titleView.setText(title);
            String message = activity.getString(R.string.tv_message_start_UpdateCameraProgramNewDialog);
            activity.loadingDialog.tipsView.setText(message);
            activity.loadingDialog.show();

            List<Machine> updateDevices = new ArrayList<>();
            // When the left bar's category is 0, only connected machines from selectedMachines are
            // updated. Any other category takes every connected machine.
            int displayMachineCategory = activity.leftBar.getDisplayMachineCategory();
            if (displayMachineCategory == 0) {
                for (Machine machineT : activity.selectedMachines) {
                    if (machineT.connected) {
                        updateDevices.add(machineT);
                    }
                }
            } else {
                for (Machine machineT : activity.machines) {
                    if (machineT.connected) {
                        updateDevices.add(machineT);
                    }
                }
            }

            // Only connected SmartMonitor items become update targets. MessageClients and other
            // types are skipped.
            List<SmartMonitor> sockets = new ArrayList<>();
            for (ItemWrapper itemT : activity.smartObjects) {
                //跳过未连接相机设备
                if (!itemT.isConnected()) {
                    continue;
                }
                Object objectT = itemT.target;
                if (objectT instanceof SmartMonitor) {
                    sockets.add((SmartMonitor) objectT);
                }
            }
            //排序
            Comparator<SmartMonitor> comparator = new InjectMachineNameComparator(activity);
            // Sorting uses InjectMachineNameComparator, built with the activity, so the task
            // receives the cameras in that comparator's order.
            Collections.sort(sockets, comparator);

            // The map holds a single entry: the packet bytes keyed by the packet's file name.
            Map<String, byte[]> packetMap = new HashMap<>();
            packetMap.put(updatePacketName, updateFileBytes);

            final CameraUpdateTask task = new CameraUpdateTask(
                    activity,
                    updateDevices,
                    packetMap,
                    passwordT,
                    sockets,
                    updatePacketName);
            // Running on the shared executor keeps the file transfer off the UI thread while the
            // loading dialog stays visible.
            MyApplication.instance.executor.execute(task);
        }
    }
}
