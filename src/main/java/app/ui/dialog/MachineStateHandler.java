/*
 * Handles a tap on a machine in the main page's left bar; what happens depends on the bar's
 * display mode. In normal mode, tapping the machine already marked connected does one of four
 * things: switches the phone to that machine's Wi-Fi, reports a fault state, asks for
 * authentication, or opens monitoring. Tapping another machine moves the selection to it and fills
 * the right bar with its slots. In update mode a tap toggles the machine and rewrites the top bar
 * subtitle with the checked count and the packet name; in edit mode it only toggles.
 * Machine.connected serves as the selection mark throughout.
 */
package app.ui.dialog;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.device.adapter.MachineAdapter;
import app.dialog.LoadingDialog;
import app.mainpage.listener.LeftBarFirstListener;
import app.mainpage.listener.LeftBarSecondListener;
import app.mainpage.listener.LeftBarTabListener;
import app.mainpage.listener.WifiSwitchTimer;
import app.support.ToastUtil;

import java.io.File;
import java.util.List;

public class MachineStateHandler implements MachineAdapter.DeviceStateListener {
    public final MainPageLeftBar bar;

    public MachineStateHandler(MainPageLeftBar bar) {
        this.bar = bar;
    }

    @Override
    public void handleDeviceState(Machine device) {
        // While the list is refreshing, every tap is refused with a toast, whatever the mode.
        if (bar.refreshing) {
            ToastUtil.showToast(bar.context, bar.context.getString(R.string.tv_message_List_refresh_info_ToastUtil));
            return;
        }

        if (bar.displayMode == 0) {   //正常模式下被点击，选择/查看/修改，是进入监控模式还是切换设备选择项都在这里处理
            if (bar.normalClickListener != null) {
                MainActivity activity = ((LeftBarFirstListener) bar.normalClickListener).activity;
                // The whole normal-mode decision runs under the activity's lock, so it cannot
                // interleave with other code that synchronizes on the activity.
                synchronized (activity) {
                    // 点击的是已选中的设备
                    if (device.connected) {
                        // A machine that is not busy is never opened here. The tap can only start
                        // a Wi-Fi switch, and only while hasStarted is false; either way the
                        // method returns afterwards.
                        if (!device.busy) {
                            if (!activity.hasStarted) {
                                // 连接到机台的WIFI
                                WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
                                if (!wifiManager.isWifiEnabled()) {
                                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_turn_on_WIFI_info_ToastUtil));
                                } else if (app.camera.util.CameraUtils.hasAllPermissions(activity,
                                        new String[]{"android.permission.ACCESS_WIFI_STATE",
                                        "android.permission.CHANGE_WIFI_STATE",
                                        "android.permission.ACCESS_FINE_LOCATION"})) {
                                    // The machine's path is used as the SSID and compared exactly
                                    // with each saved network's SSID, so it must carry the same
                                    // quoting that WifiConfiguration uses.
                                    String ssid = device.path;
                                    WifiConfiguration configuration = null;
                                    for (WifiConfiguration candidate : wifiManager.getConfiguredNetworks()) {
                                        if (candidate.SSID.equals(ssid)) {
                                            configuration = candidate;
                                            break;
                                        }
                                    }
                                    // Only networks already saved on the phone can be joined. With
                                    // no match the tap ends with a toast and hasStarted stays
                                    // false, so a later tap can retry.
                                    if (configuration == null) {
                                        ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Failed_connect_machine_WIFI_info_ToastUtil));
                                        return;
                                    }
                                    // The flag is set before the network is enabled, so a second
                                    // tap during the switch fails the not-started test and does
                                    // nothing.
                                    activity.hasStarted = true;
                                    wifiManager.startScan();
                                    wifiManager.enableNetwork(configuration.networkId, true);
                                    activity.loadingDialog = new LoadingDialog(activity, R.style.Theme_Prompt_Dialog);
                                    activity.loadingDialog.titleView.setText(activity.getString(R.string.tv_title_loading_dialog));
                                    activity.loadingDialog.tipsView.setText(activity.getString(R.string.tv_message_changing_change_wifi_loading_dialog));
                                    activity.loadingDialog.show();
                                    // The timer receives the SSID, the machine and the manager,
                                    // and starts while the loading dialog is still on screen.
                                    new WifiSwitchTimer(activity, 7500L, 1000L, ssid, device, wifiManager).start();
                                } else {
                                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_set_WIFI_location_permissions_info_ToastUtil));
                                }
                            }
                            return;
                        }
                        // Codes -7 to -3 each show their own toast and stop. Any other code falls
                        // through to the resetting and navigation checks.
                        int stateCode = device.stateCode;
                        // 如果设备反馈了错误码，
                        Log.d("机台状态", "机台状态码: " + stateCode);
                        if (stateCode == -7) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_ABNORMAL_inaccessible_info_ToastUtil));
                            return;  // 不做任何响应
                        }
                        // 如果设备反馈停机信号，
                        else if (stateCode == -6) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_BREAK_inaccessible_info_ToastUtil));
                            return;  // 不做任何响应
                        }
                        // 如果与P2P初始化断开，
                        else if (stateCode == -5) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_UN_CONNECT_inaccessible_info_ToastUtil));
                            return;  // 不做任何响应
                        }
                        // 如果与P2P初始化正在进行，
                        else if (stateCode == -4) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_SOCKET_INITIALIZING_inaccessible_info_ToastUtil));
                            return;  // 不做任何响应
                        }
                        // 如果与P2P初始化失败，
                        else if (stateCode == -3) {
                            ToastUtil.showToast(activity, activity.getString(R.string.tv_message_STATE_CODE_INIT_FAIL_inaccessible_info_ToastUtil));
                            return;  // 不做任何响应
                        }
                        // 如果设备反馈状态正常，
                        // 另外再添加一个机台正在联机校正的状况
                        else if (device.resetting) {
                            // 判断当前APP是否登录了用户
                            UserAccount currentUser = MyApplication.instance.user;
                            // For a resetting machine the tap always ends in either the
                            // authentication dialog or the force-enter dialog.
                            String deviceUserName = "";
                            boolean isLogin = currentUser != null;
                            Log.i("当前App是否已登录", "" + isLogin);

                            // 判断当前进入该机台的App是否登录了管理员用户，登录了则不需要做登录验证
                            boolean flag = true;
                            // Two fixed account names skip the occupant check and go straight to
                            // the force-enter dialog.
                            if (isLogin) {
                                deviceUserName = currentUser.account;
                                if (deviceUserName.equals("admin") || deviceUserName.equals("bsyserver"))
                                    flag = false;
                            }

                            // 如果当前提取了机台的用户信息
                            if (flag) {
                                // The machine's fileNames array holds the occupying user's name at
                                // index 0 and password at index 1, so it needs at least two
                                // entries.
                                String[] fileNames = device.fileNames;
                                String UserName = fileNames[0];
                                String password = fileNames[1];
                                // An occupant counts as present only when both name and password
                                // are non-null and non-empty; otherwise the check is passed.
                                boolean flag2 = !(UserName == null || UserName.equals("") || password == null || password.equals(""));
                                Log.i("当前进入该机台的App是否已登录", "" + isLogin);
                                // 如果机台正在联机校正中，则判断该机台内是否有人正在运行监控，有则进入到登录对话框
                                if (flag2) {
                                    Log.i("已在机台内的用户", UserName);
                                    if (!isLogin) {
                                        ToastUtil.showToast(activity, activity.getString(R.string.tv_message_not_logged_user_occupying_info_ToastUtil));
                                        activity.showAuthenticationDialog(activity.getString(R.string.tv_title_AuthenticationDialog), device);
                                        return;
                                    }
                                    String devicePassword = currentUser.password;

                                    // Any difference in account or password sends the user to
                                    // authentication. Example: logged in as op1 with password a
                                    // while the machine holds op2 and b gives a mismatch, a toast
                                    // and the dialog; op1 and a on both sides falls through to the
                                    // force-enter dialog.
                                    if (!deviceUserName.equals(UserName) || !devicePassword.equals(password)) {
                                        Log.i("当前登录的用户：", deviceUserName);
                                        Log.i("已在机台内的用户", UserName);
                                        ToastUtil.showToast(activity, activity.getString(R.string.tv_message_different_user_occupying_info_ToastUtil));
                                        activity.showAuthenticationDialog(activity.getString(R.string.tv_title_AuthenticationDialog), device);
                                        return;
                                    }
                                }
                            }
                            activity.showForceEnterDialog(device);
                        } else if (!activity.isNavigating) {
                            activity.openMonitorPage(device);
                        }
                    } else {
                        // 点击的是另一条设备信息而不是原来选中的设备
                        int selected = activity.selectedIndex;
                        // The previous selection is cleared only when selectedIndex is a valid
                        // index into machines. With -1 there is nothing to clear.
                        if (selected != -1 && selected < activity.machines.size() && activity.selectedIndex < activity.machines.size()) {
                            Machine previous = activity.machines.get(activity.selectedIndex);
                            previous.connected = false;
                            activity.leftBar.selectMachine(previous);
                            activity.selectedIndex = -1;
                        }
                        // The tapped machine becomes the selection, and the right bar switches to
                        // mode 2 to show its slots, its error detail and a subtitle.
                        device.connected = true;
                        activity.leftBar.selectMachine(device);
                        List<ItemWrapper> smartObjects = device.slots;
                        activity.rightBar.setDisplayMode(2);
                        activity.rightBar.setSmartObjectList(smartObjects);
                        activity.rightBar.refreshSmartObjects();
                        activity.rightBar.updateTitle();
                        activity.rightBar.setAbnormalTipText(device.errorDetail);
                        // Quotes are stripped from the path for display, so a path of "Line3"
                        // shows as Line3.
                        String subTitle = String.format("%s%s", activity.getString(R.string.tv_sub_title_mainpage_rightbar),
                                device.path.replace("\"", ""));
                        activity.rightBar.setSubTitle(subTitle);
                        // The index is looked up afresh, and is -1 if the machine is not in the
                        // activity's list.
                        activity.selectedIndex = activity.machines.indexOf(device);
                    }
                }
            }
        }
        else if (bar.displayMode == 1) {   //更新模式下被点击，选择/查看/修改
            if (bar.updateClickListener != null) {
                MainActivity activity = ((LeftBarSecondListener) bar.updateClickListener).activity;
                // Here the flag toggles, so tapping a checked machine unchecks it.
                device.connected = !device.connected; //翻转选中/非选中状态
                activity.leftBar.selectMachine(device);

                // 相机更新包所在的目录
                int packetType = activity.updateType;
                String packetPath;
                // updateType values 1 and 2 each pick their own packet directory; any other value
                // uses the default one.
                if (packetType == 1) {
                    packetPath = activity.getExternalFilesDir("camera_update_packet_debug").toString();
                } else if (packetType == 2) {
                    packetPath = activity.getExternalFilesDir("camera_update_packet_release").toString();
                    Log.i("相机更新包的名称：", packetPath);
                } else {
                    packetPath = activity.getExternalFilesDir("camera_update_packet").toString();
                }
                File packetDir = new File(packetPath);
                // A missing directory is created, so the listing below finds an empty folder
                // instead of a missing one.
                if (!packetDir.exists()) {
                    packetDir.mkdirs();
                }
                // 取目录中第一个文件作为更新包
                String packetName = "";
                // The first plain file found is taken as the packet. listFiles gives no fixed
                // order, and with no file the name stays empty.
                for (File file : packetDir.listFiles()) {
                    if (!file.isDirectory()) {
                        packetName = file.getName();
                        break;
                    }
                }
                // 统计选中的设备数量
                int checkedCount = 0;
                // Display category 1 counts checked machines across all machines; any other
                // category counts only those in selectedMachines.
                if (activity.leftBar.getDisplayMachineCategory() == 1) {
                    for (Machine machine : activity.machines) {
                        if (machine.connected) {
                            checkedCount++;
                        }
                    }
                } else {
                    for (Machine machine : activity.selectedMachines) {
                        if (machine.connected) {
                            checkedCount++;
                        }
                    }
                }
                // Example: three checked machines and a packet file named cam.bin fill the
                // subtitle format with 3 and cam.bin.
                String subTitle = activity.getString(R.string.tv_subtitle_update_update_camera_page, Integer.valueOf(checkedCount),
                        packetName);
                activity.topBar.setSubTitleText(subTitle);
            }
        }
        else if (bar.displayMode == 2) {     //编辑模式下被点击，选择/查看/修改
            if (bar.editClickListener != null) {
                MainActivity activity = ((LeftBarTabListener) bar.editClickListener).activity;
                // Edit mode only toggles the mark and redraws the item.
                device.connected = !device.connected; //翻转选中/非选中状态
                activity.leftBar.selectMachine(device);
            }
        }
        else{
            // Display modes other than 0, 1 and 2 are rejected with an exception.
            throw new RuntimeException("显示模式非法！");
        }
    }
}
