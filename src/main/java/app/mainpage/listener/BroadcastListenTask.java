/*
 * Discovers devices by sending repeated UDP probe messages from a background sender while a
 * listening socket collects replies, keyed by source IP, until receiving stops with an exception.
 * The collected replies are saved as "ip-----message" lines in a file named fileName under the
 * app's broadcast_packet directory, and every other file there is read back and passed to
 * MainActivity.notifyUiUpdate as non-live data. A final UI-thread pass attaches IO boards to
 * machines, creates placeholder entries for configured cameras and boards not yet seen, re-sorts
 * and reconnects, schedules a camera refresh and reports duplicate serials once in a dialog.
 */
package app.mainpage.listener;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.SmartMonitor.ChannelSpec;
import app.camera.model.MessageClient;
import network.udp.UdpSocketWrapper;
import app.support.ToastUtil;
import app.ui.helper.ViewHelper;
import androidx.appcompat.app.AlertDialog;
import app.camera.util.CameraUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BroadcastListenTask implements Runnable {
    public final MainActivity activity;
    /**
     * Number of probe rounds; each round sends three packets and then sleeps 300 ms, so 5 rounds
     * give 15 packets over about 1.5 s.
     */
    public final int repeatCount;
    /**
     * Destination address for every probe packet in the sender loop.
     */
    public final String targetIp;
    /**
     * Name of the file this run rewrites inside broadcast_packet; the read-back step skips this
     * name so that only files from other runs are replayed.
     */
    public final String fileName;
    /**
     * Passed unchanged to every notifyUiUpdate call, both for live replies and for replayed file
     * lines.
     */
    public final List deviceList;

    /**
     * Only stores the arguments; all work happens in run(), which expects to be called off the UI
     * thread because it blocks on the network and the file system.
     */
    public BroadcastListenTask(MainActivity activity, int repeatCount, String targetIp,
                               String fileName, List deviceList) {
        this.activity = activity;
        this.repeatCount = repeatCount;
        this.targetIp = targetIp;
        this.fileName = fileName;
        this.deviceList = deviceList;
    }

    /**
     * Runs in four stages that must stay in this order: collect replies, write them to the file,
     * replay the other files, then rebuild the lists on the UI thread.
     */
    @Override
    public void run() {
        UdpSocketWrapper socket = null;
        Map<String, String> deviceInfos = new HashMap<>();
        BufferedReader reader = null;

        try {
            // Any socket an earlier run stored in activity.broadcastSocket is closed and replaced
            // while holding activity.lock, so that two overlapping runs cannot both keep a
            // listening socket or swap the field at the same moment.
            synchronized (activity.lock) {
                // 关闭已存在的socket
                socket = new UdpSocketWrapper(10410, true);
                if (activity.broadcastSocket != null) {
                    activity.broadcastSocket.close();
                    activity.broadcastSocket = null;
                }
                activity.broadcastSocket = socket;
            }
            // 监听广播数据
            socket.setTimeout(1000);

            // 启动发送线程
            MyApplication.executor.execute(new Runnable() {
                @Override
                public void run() {
                    UdpSocketWrapper sender = null;
                    try {
                        sender = new UdpSocketWrapper();
                        for (int i = 0; i < repeatCount; i++) {
                            // Each round sends two messages to port 10412 and one to port 10411;
                            // an exception ends every remaining round, and the sender socket is
                            // closed in the finally block either way.
                            sender.send("<A;21;APP>".getBytes(StandardCharsets.UTF_8), targetIp, 10412);
                            sender.send("<A;21>".getBytes(StandardCharsets.UTF_8), targetIp, 10412);
                            sender.send("<A;1>".getBytes(StandardCharsets.UTF_8), targetIp, 10411);
                            Thread.sleep(300);
                        }
                    } catch (Exception e) {
                        CameraUtils.logException(activity, e, "MainActivity");
                        e.printStackTrace();
                    } finally {
                        if (sender != null) {
                            sender.close();
                        }
                    }
                }
            });

            // 接收数据循环
            while (true) {
                // The loop has no exit of its own: only an exception thrown here or below ends it,
                // after which the catch logs it and the finally closes the socket before the file
                // stage runs.
                DatagramPacket packet = socket.receive();
                String jsonStr = UdpSocketWrapper.packetToString(packet);
                String ip = packet.getAddress().getHostAddress();
                MainActivity.notifyUiUpdate(activity, fileName, true, jsonStr, ip, deviceList);
                // A later reply from the same IP overwrites the earlier one, so the file ends up
                // with one line per responding address.
                deviceInfos.put(ip, jsonStr);
                Log.d("BroadcastUpdate", String.format("更新设备信息 - IP: %s, 消息: %s", ip, jsonStr));
            }


        } catch (Exception e) {
            CameraUtils.logException(activity, e, "MainActivity");
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }

        // 写入本地文件
        String dirPath = activity.getExternalFilesDir("broadcast_packet").toString();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String filePath = ViewHelper.newBuilder(dirPath)
                .append(File.separator)
                .append(fileName)
                .toString();

        File file = new File(filePath);
        try {
            // An existing file is deleted and recreated rather than appended to, so it only ever
            // holds the replies of the latest run with this fileName.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            Log.e("FileWrite", "创建文件失败", e);
            // If the file cannot be created, the method returns here, so neither the replay nor
            // the UI pass below runs.
            return;
        }

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            for (Map.Entry<String, String> entry : deviceInfos.entrySet()) {
                // The "-----" separator written here is what the read-back loop splits on; a line
                // for IP A with message B becomes "A-----B".
                String content = String.format("%s-----%s", entry.getKey(), entry.getValue());
                writer.write(content);
                writer.newLine();
                Log.d("FileWrite", "写入设备信息: " + content);
            }
            writer.flush();
        } catch (IOException e) {
            Log.e("FileWrite", "写入文件失败", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e("FileWrite", "关闭文件失败", e);
                }
            }
        }

        // 读取并更新UI
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) continue;
            String name = f.getName();
            if (name.equals(fileName)) continue;
            try {
                reader = new BufferedReader(new FileReader(f));
                String line;
                while ((line = reader.readLine()) != null) {
                    // The limit of 2 splits only at the first separator, so a message that itself
                    // contains "-----" stays whole in arr[1]; lines with no separator are skipped.
                    String[] arr = line.split("-----", 2);
                    if (arr.length < 2) continue;
                    // Passing false marks the data as coming from a stored file rather than a live
                    // reply, with the file name standing in for the source.
                    MainActivity.notifyUiUpdate(activity, name, false, arr[1], arr[0], deviceList);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 更新列表UI
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 从广播数据的智能对象列表中匹配IO板
                MainActivity act = activity;
                // For each IO board (MessageClient), the board's extra pair names a related camera
                // path; the machine is then looked up by the camera's leftCamera value joined with
                // the board's label without quotes, so leftCamera "L" and label "\"P1\"" give key
                // "LP1".
                for (ItemWrapper item : act.objectsByIp.values()) {
                    Object obj = item.target;
                    if (!(obj instanceof MessageClient)) continue;
                    MessageClient client = (MessageClient) obj;
                    MessageClient.MessageHeader settings = client.header;
                    String ip = client.account;
                    ItemWrapper.StringPair relatedCamera = settings.extra;
                    if (relatedCamera == null) continue;
                    String path = relatedCamera.first;
                    ItemWrapper relation = act.objectsByIp.get(path);
                    // When the related camera is not registered under its path, every SmartMonitor
                    // is searched for one whose sub camera is that path and whose main camera is
                    // this board's IP; the first match decides the machine key.
                    if (relation == null) {
                        Machine m = null;
                        for (ItemWrapper item2 : act.objectsByIp.values()) {
                            Object obj2 = item2.target;
                            if (!(obj2 instanceof SmartMonitor)) continue;
                            SmartMonitor cam = (SmartMonitor) obj2;
                            ChannelSpec pc = cam.channelSpec;
                            if (pc.subCamera == null) continue;
                            if (!path.equals(pc.subCamera.first)) continue;
                            if (pc.mainCamera == null) continue;
                            if (!ip.equals(pc.mainCamera.first)) continue;
                            if (pc.leftCamera == null) continue;
                            String leftCameraName = item.getLabel();
                            String label = ViewHelper.newBuilder(pc.leftCamera).append(leftCameraName.replace("\"", "")).toString();
                            m = act.machineMap.get(label);
                            break;
                        }
                        // A board with no matching machine is listed among the smart objects, and
                        // one for which isCancelled() is true also joins the connected list, which
                        // is re-sorted before the right bar is refreshed.
                        if (m == null) {
                            act.smartObjects.add(item);
                            if (item.isCancelled()) {
                                act.connectedObjects.add(item);
                                Collections.sort(act.connectedObjects, new DeviceNameComparator(act));
                                act.rightBar.refreshSmartObjects();
                                act.rightBar.updateTitle();
                            }
                            continue;
                        }
                        // The board becomes a slot of the machine and gets the machine as its
                        // config, so both sides reference each other.
                        m.slots.add(item);
                        item.setConfig(m);
                        continue;
                    }
                    Object obj3 = relation.target;
                    SmartMonitor session = (SmartMonitor) obj3;
                    ChannelSpec pc = session.channelSpec;
                    Machine m = null;
                    // Here the registered camera's main camera must match this board's IP before
                    // the leftCamera-plus-label key is tried; otherwise m stays null and the board
                    // falls back to the unassigned lists.
                    if (pc.mainCamera != null && pc.mainCamera.first.equals(ip)) {
                        if (pc.leftCamera != null) {
                            String leftCameraName = item.getLabel();
                            String label = ViewHelper.newBuilder(pc.leftCamera).append(leftCameraName.replace("\"", "")).toString();
                            m = act.machineMap.get(label);
                        }
                    }
                    if (m == null) {
                        act.smartObjects.add(item);
                        if (item.isCancelled()) {
                            act.connectedObjects.add(item);
                            Collections.sort(act.connectedObjects, new DeviceNameComparator(act));
                            act.rightBar.refreshSmartObjects();
                            act.rightBar.updateTitle();
                        }
                        continue;
                    }
                    m.slots.add(item);
                    item.setConfig(m);
                }

                // 遍历列表
                for (Machine machine : act.machines) {
                    // The machine's busy flag is copied onto each placeholder created below, as
                    // hasError for cameras and cancelled for boards.
                    boolean b = machine.busy;
                    Iterator<SmartMonitor> it2 = ((ArrayList<SmartMonitor>) (ArrayList) machine.getCameras()).iterator();
                    while (it2.hasNext()) {
                        SmartMonitor session = it2.next();
                        ChannelSpec pc = session.channelSpec;
                        if (pc == null) continue;
                        if (pc.subCamera != null) {
                            String path = pc.subCamera.first;
                            String name = pc.subCamera.second;
                            boolean has = machine.hasSlotNamed(path);
                            // A placeholder is only created when the path is neither already a
                            // slot of this machine nor registered in objectsByIp, so repeated
                            // refreshes do not add duplicates.
                            if (!has && !act.objectsByIp.containsKey(path)) {
                                SmartMonitor cam = new SmartMonitor(act,
                                        MyApplication.appId, path, name, null, machine.path);
                                // The sub camera gets priority 0 and starts with running set to
                                // true, unlike the extra cameras below.
                                cam.running = true;
                                cam.exited = true;
                                cam.priority = 0;
                                cam.hasError = b;
                                ItemWrapper wrapper = new ItemWrapper(cam);
                                machine.slots.add(wrapper);
                                wrapper.setConfig(machine);
                                act.objectsByIp.put(path, wrapper);
                            }
                        }
                        if (pc.extraCameras != null) {
                            List<ItemWrapper.StringPair> extra = pc.extraCameras;
                            for (ItemWrapper.StringPair pair : extra) {
                                String path = pair.first;
                                String name = pair.second;
                                boolean has = machine.hasSlotNamed(path);
                                if (!has && !act.objectsByIp.containsKey(path)) {
                                    SmartMonitor cam = new SmartMonitor(act,
                                            MyApplication.appId, path, name, null, machine.path);
                                    cam.running = false;
                                    cam.exited = true;
                                    cam.hasError = b;
                                    // indexOf returns the position of the first equal pair, so the
                                    // first extra camera gets priority 1, the second 2, and so on
                                    // after the sub camera's 0.
                                    int index = extra.indexOf(pair);
                                    if (index != -1) {
                                        cam.priority = index + 1;
                                    }
                                    ItemWrapper wrapper = new ItemWrapper(cam);
                                    machine.slots.add(wrapper);
                                    wrapper.setConfig(machine);
                                    act.objectsByIp.put(path, wrapper);
                                }
                            }
                        }
                        if (pc.mainCamera != null) {
                            String path = pc.mainCamera.first;
                            String name = pc.mainCamera.second;
                            boolean has = machine.hasSlotNamed(path);
                            if (!has && !act.objectsByIp.containsKey(path)) {
                                // The main camera entry is modelled as a MessageClient, the same
                                // type the first loop treats as an IO board.
                                MessageClient client = new MessageClient(MyApplication.appId, path, name, null, machine.path);
                                client.sending = true;
                                client.cancelled = b;
                                ItemWrapper wrapper = new ItemWrapper(client);
                                machine.slots.add(wrapper);
                                wrapper.setConfig(machine);
                                act.objectsByIp.put(path, wrapper);
                            }
                        }
                    }
                }
                // Sorting, slot ordering and connecting run only after all placeholders exist, so
                // every machine connects with its full slot list; the refreshing flags are cleared
                // last to end the refresh state on both bars.
                Collections.sort(act.smartObjects, new DeviceNameComparator(act));
                MainActivity.sortMachineSlots(act);
                MainActivity.connectAllMachines(act);
                act.startBroadcast();
                act.refreshing = false;
                act.leftBar.setRefresh(false);
                act.rightBar.setRefresh(false);

                // 启动相机刷新任务
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity act = activity;
                        // 确保activity.machines不为空
                        if (act.machines != null && !act.machines.isEmpty()) {
                            new Thread(new CameraRefreshTask(act)).start();
                        } else {
                            Log.d("CameraRefresh", "没有可用的机台列表");
                        }
                    }
                }, 10 * 1000L + 1000);

                ToastUtil.show(activity, activity.getString(R.string.tv_message_List_refresh_complete_info_ToastUtil));

                // MAC地址冲突判断逻辑
                MainActivity act2 = activity;
                String msg = "";
                // Maps each serial to the first item seen with it; every later item with the same
                // serial adds a numbered group listing that first item and itself, so three items
                // sharing one serial produce groups 1 and 2, both naming the first item.
                Map<String, ItemWrapper> macMap = new HashMap<>();
                int count = 0;
                for (Map.Entry<String, ItemWrapper> entry : act2.objectsByIp.entrySet()) {
                    ItemWrapper item = entry.getValue();
                    String serial = item.getSerial();
                    // Items without a serial never take part in the conflict check.
                    if (serial == null) continue;
                    if (macMap.containsKey(serial)) {
                        StringBuilder sb = ViewHelper.newBuilder(msg);
                        String text = ViewHelper.appendFormatted("冲突组%d:\n", new Object[]{++count}, sb);
                        ItemWrapper existing = macMap.get(serial);
                        Object existingObj = existing.target;
                        if (existingObj instanceof SmartMonitor) {
                            // A camera line shows the machine baseUrl or "未编排" when unassigned,
                            // the camera number as getLimit() + 1 (0 gives "1号相机") or "?号相机" when
                            // the limit is -1, then account and serial.
                            text = ViewHelper.appendFormatted("%s-%s-%s-%s\n", new Object[]{
                                    existing.getConfig() == null ? "未编排" : existing.getConfig().baseUrl,
                                    existing.getLimit() == -1 ? "?号相机" : String.format("%d号相机", existing.getLimit() + 1),
                                    existing.getAccount(), existing.getSerial()}, ViewHelper.newBuilder(text));
                        } else if (existingObj instanceof MessageClient) {
                            text = ViewHelper.appendFormatted("%s-%s-%s-%s\n", new Object[]{
                                    existing.getConfig() == null ? "未编排" : existing.getConfig().baseUrl,
                                    "IO板",
                                    existing.getAccount(), existing.getSerial()}, ViewHelper.newBuilder(text));
                        }
                        Object currentObj = item.target;
                        if (currentObj instanceof SmartMonitor) {
                            text = ViewHelper.appendFormatted("%s-%s-%s-%s\n", new Object[]{
                                    item.getConfig() == null ? "未编排" : item.getConfig().baseUrl,
                                    item.getLimit() == -1 ? "?号相机" : String.format("%d号相机", item.getLimit() + 1),
                                    item.getAccount(), item.getSerial()}, ViewHelper.newBuilder(text));
                        } else if (currentObj instanceof MessageClient) {
                            text = ViewHelper.appendFormatted("%s-%s-%s-%s\n", new Object[]{
                                    item.getConfig() == null ? "未编排" : item.getConfig().baseUrl,
                                    "IO板",
                                    item.getAccount(), item.getSerial()}, ViewHelper.newBuilder(text));
                        }
                        // An extra newline is appended after each group, leaving a blank line
                        // between groups in the dialog text.
                        msg = ViewHelper.joinTwoStrings(text, "\n");
                    } else {
                        macMap.put(serial, item);
                    }
                }

                // 如果有MAC冲突，显示对话框
                if (msg.length() != 0 && act2.firstRefresh) {
                    View dialogView = LayoutInflater.from(act2).inflate(R.layout.dialog_mac_conflict, null);

                    TextView positiveBtn = (TextView) dialogView.findViewById(R.id.tv_positive);
                    TextView negativeBtn = (TextView) dialogView.findViewById(R.id.tv_negative);
                    TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_tips);
                    TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);

                    AlertDialog dialog = ViewHelper.createDialog(act2, R.style.Theme_Prompt_Dialog);
                    ViewHelper.showConfiguredDialog(dialog, act2.getWindow().getDecorView().getSystemUiVisibility(), dialogView, false, false);
                    // The fixed 288 by 187 pt size is converted to pixels and applied to the
                    // dialog window's attributes.
                    int width = AdaptScreenUtils.pt2Px(288);
                    int height = AdaptScreenUtils.pt2Px(187);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = width;
                    params.height = height;
                    dialog.getWindow().setAttributes(params);
                    // The positive button gets ConflictPositiveListener and the negative button
                    // only dismisses; both receive the activity and the dialog.
                    positiveBtn.setOnClickListener(new ConflictPositiveListener(act2, dialog));
                    negativeBtn.setOnClickListener(new DismissDialogClickListener(act2, dialog));

                    tvTitle.setText("提示：MAC地址冲突");
                    tvContent.setText(msg);

                    act2.firstRefresh = false;
                }
            }
        });
    }
}
