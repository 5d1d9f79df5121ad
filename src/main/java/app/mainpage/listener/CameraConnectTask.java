/*
 * Groups the given items into a new Machine after re-sending each of them a connect command, and
 * re-sends a bare command to paused entries of retryList. Each SmartMonitor target gets a
 * ChannelSpec and each MessageClient target gets a MessageHeader; the string form is sent on the
 * calling thread, and every state change is posted to the UI thread through runOnUiThread. A send
 * failure in the first loop cancels the grouping: the task shows a toast and clears the loading
 * overlay. Otherwise it registers and sorts the Machine, rebuilds the right-bar list and writes a
 * report row on MyApplication.executor.
 */
package app.mainpage.listener;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.arrange.model.ArrangeRecord;
import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.camera.util.CameraUtils;
import app.device.adapter.DragSmartObjectAdapter;
import app.support.ToastUtil;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CameraConnectTask implements Runnable{

    /**
     * Items that become slots of the new Machine; each must be an ItemWrapper, because the loops
     * cast the raw list.
     */
    public final List items;
    /**
     * Entries here are processed only if they are already paused; their send failures never block
     * the Machine creation.
     */
    public final List retryList;
    public final MainActivity activity;
    public final DragSmartObjectAdapter adapter;
    /**
     * Used in each spec, as the Machine name, in the machineMap key and when trimming that
     * camera's history.
     */
    public final String cameraName;
    public final ItemWrapper.StringPair firstAddress;
    public final ItemWrapper.StringPair secondAddress;
    public final List sceneList;
    public final String groupName;

    public CameraConnectTask(MainActivity activity, List items, String cameraName, ItemWrapper.StringPair firstAddress, ItemWrapper.StringPair secondAddress,
                             List sceneList, DragSmartObjectAdapter adapter, List retryList, String groupName) {
        this.activity=activity;
        this.items=items;
        this.cameraName=cameraName;
        this.firstAddress=firstAddress;
        this.secondAddress=secondAddress;
        this.sceneList=sceneList;
        this.adapter=adapter;
        this.retryList=retryList;
        this.groupName=groupName;
    }

    @Override
    public void run() {
        // Only the first loop sets this, so it decides between the failure toast and building the
        // Machine.
        boolean hasException=false;
        for(ItemWrapper item:(List<ItemWrapper>)items){
            // The item is marked paused before its command is sent, whether or not the send later
            // succeeds.
            item.setPaused(true);
            Object target=item.target;
            if(target instanceof SmartMonitor){
                SmartMonitor session=(SmartMonitor) target;
                // 创建通道规格
                SmartMonitor.ChannelSpec spec=new SmartMonitor.ChannelSpec();
                spec.colorChannel="A";
                spec.depthChannel="22";
                // This loop takes the channel value from session.machineId, while the retry loop
                // uses item.getAccount().
                spec.thermalChannel=session.machineId;
                spec.leftCamera=cameraName;
                spec.subCamera=firstAddress;
                spec.mainCamera=secondAddress;
                spec.extraCameras=sceneList;
                // 转换为字符串后发送
                String params=spec.toString();
                try {
                    // 向设备发送新建命令
                    session.messageSender.sendMessageRetry(params, 3);
                    // 更新设备通道规格
                    activity.runOnUiThread(new Runnable() {
                        // The new spec and state (-5) are stored only after sendMessageRetry
                        // returns without throwing, and on the UI thread, so the main thread sees
                        // a consistent update.
                        @Override
                        public void run() {
                            session.channelSpec=spec;
                            session.stateCode=-5;
                            session.stateDescribe="未连接";
                            session.exited=false;
                            session.reconnecting=false;
                        }
                    });
                } catch (Exception e) {
                    // On failure the item is set to state -6 and the loop moves on to the
                    // remaining items, but hasException makes the whole grouping fail at the end.
                    CameraUtils.logException(activity, e, "MainActivity");
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            session.stateCode=-6;
                            session.stateDescribe="掉线重连中";
                        }
                    });
                    hasException=true;
                }
            }else if(target instanceof MessageClient){
                MessageClient client=(MessageClient) target;
                // 创建消息头
                MessageClient.MessageHeader header=new MessageClient.MessageHeader();
                header.kind="A";
                header.version="2";
                // The header carries the client's own account and firstAddress, but not the camera
                // name or sceneList.
                header.source=client.account;
                header.extra=firstAddress;
                // 转换为字符串后发送
                String params=header.toShortString();
                try {
                    // 向服务器发送新建命令
                    client.sender.sendWithRetry(params, 3);
                    // 更新服务器消息头
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.header=header;
                            client.statusCode=-5;
                            client.sending=false;
                            client.failed=false;
                        }
                    });
                } catch (Exception e) {
                    CameraUtils.logException(activity, e, "MainActivity");
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.statusCode=-6;
                        }
                    });
                    hasException=true;
                }
            }
            // Posted for every item, sent or failed. indexOf runs again on the UI thread, and a
            // result of -1 skips the adapter notification.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int index=items.indexOf(item);
                    if (index!=-1) {
                        adapter.notifyItemChanged(index);
                    }
                    activity.rightBar.removeSmartObject(item);
                }
            });
        }
        for(ItemWrapper item:(List<ItemWrapper>)retryList){
            if(!item.isPaused()){
                continue;
            }
            // Only entries that were already paused reach this line.
            item.setPaused(true);
            Object target=item.target;
            if(target instanceof SmartMonitor){
                SmartMonitor session=(SmartMonitor) target;
                // Clearing frameListener unlinks the session from any Machine, so
                // StatusMessageTask will not stop and reconnect a group for it.
                session.frameListener=null;
                session.priority=-1;
                // 创建通道规格
                SmartMonitor.ChannelSpec spec=new SmartMonitor.ChannelSpec();
                spec.colorChannel="A";
                spec.depthChannel="22";
                spec.thermalChannel=item.getAccount();
                // All camera fields are null here, so the command carries only the fixed channels
                // and the item's account.
                spec.leftCamera=null;
                spec.subCamera=null;
                spec.mainCamera=null;
                spec.extraCameras=null;
                // 转换为字符串后发送
                String params=spec.toString();
                try {
                    // 向设备发送新建命令
                    session.messageSender.sendMessageRetry(params, 3);
                    // 更新设备通道规格
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            session.channelSpec=spec;
                            session.stateCode=-5;
                            session.stateDescribe="未连接";
                            session.exited=false;
                            session.reconnecting=false;
                        }
                    });
                } catch (Exception e) {
                    CameraUtils.logException(activity, e, "MainActivity");
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            session.stateCode=-6;
                            session.stateDescribe="掉线重连中";
                        }
                    });
                }
            }else if(target instanceof MessageClient){
                MessageClient client=(MessageClient) target;
                // Clearing config unlinks the client from any Machine, so the reconnect path in
                // StatusMessageTask skips the group restart.
                client.config=null;
                // 创建消息头
                MessageClient.MessageHeader header=new MessageClient.MessageHeader();
                header.kind="A";
                header.version="2";
                header.source=item.getAccount();
                header.extra=null;
                // 转换为字符串后发送
                String params=header.toShortString();
                try {
                    // 向服务器发送新建命令
                    client.sender.sendWithRetry(params, 3);
                    // 更新服务器消息头
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.header=header;
                            client.statusCode=-5;
                            client.sending=false;
                            client.failed=false;
                        }
                    });
                } catch (Exception e) {
                    CameraUtils.logException(activity, e, "MainActivity");
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.statusCode=-6;
                        }
                    });
                }
            }
            // Retry entries are only removed from the right bar, with no adapter notification.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.rightBar.removeSmartObject(item);
                }
            });
        }
        if(hasException){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(activity, activity.getString(R.string.tv_message_Failed_create_new_camera_try_or_remove_offline_camera_info_ToastUtil));
                    // The failure path turns loading off with setLoading(false), while the success
                    // path calls notifyDismiss().
                    activity.loadingOverlay.setLoading(false);
                }
            });
        }else{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 取消加载状态
                    activity.loadingOverlay.notifyDismiss();
                    // 创建设备组
                    Machine machine=new Machine(cameraName, groupName, activity);
                    machine.busy=true;
                    // 更新设备列表
                    for(ItemWrapper item:(List<ItemWrapper>)items){
                        machine.addSlot(item);
                        activity.smartObjects.remove(item);
                        item.setConnected(false);
                    }
                    // groupName must not be null. Double quotes are stripped, so "Cam1" with
                    // "\"G1\"" gives the key "Cam1G1".
                    String key=cameraName+groupName.replace("\"", "");
                    activity.machineMap.put(key, machine);
                    activity.machines.add(machine);
                    // 对设备组列表进行排序
                    Collections.sort(activity.machines, new Comparator() {
                        @Override
                        public int compare(Object obj1, Object obj2) {
                            Machine m1=(Machine) obj1;
                            Machine m2=(Machine) obj2;
                            if(m1.baseUrl.matches("\\d+")&&m2.baseUrl.matches("\\d+")){
                                return Integer.compare(Integer.parseInt(m1.baseUrl), Integer.parseInt(m2.baseUrl));
                            }
                            return Collator.getInstance(Locale.CHINA).compare(m1.getFullPath(), m2.getFullPath());
                        }
                    });
                    // 刷新左侧菜单
                    activity.leftBar.refreshAdapter();
                    // 给设备槽位排序
                    Collections.sort(machine.slots, new GroupComparator(activity));
                    // Rebuilt from the objects left ungrouped, keeping only those whose
                    // isCancelled() is true, before the right bar shows them in display mode 0.
                    activity.connectedObjects.clear();
                    for(ItemWrapper item:activity.smartObjects){
                        if(item.isCancelled()){
                            activity.connectedObjects.add(item);
                        }
                    }
                    activity.rightBar.setDisplayMode(0);
                    activity.rightBar.setSmartObjectList(activity.connectedObjects);
                    // 刷新右侧列表
                    activity.rightBar.refreshSmartObjects();
                    activity.rightBar.refreshSmartObjects();
                    // 创建设备组报告
                    Runnable task=new Runnable() {
                        @Override
                        public void run() {
                            ArrangeRecord report= CameraUtils.buildCameraReport(machine, "新建");
                            activity.appDatabase.insert(report);
                            activity.appDatabase.trimMachineHistory(cameraName, 50);
                            activity.appDatabase.trimAllHistory(10000);
                        }
                    };
                    MyApplication.executor.execute(task);
                    activity.refreshMachines();
                }
            });
        }
    }
}
