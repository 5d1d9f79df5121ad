/*
 * Parses one status message from sourceId and applies it to the matching ItemWrapper in
 * activity.objectsByIp. A "<C;21;…>" message carries a ChannelSpec for a SmartMonitor, and a
 * "<S;1;…>" message carries a MessageHeader for a MessageClient. Fields are read on the calling
 * thread, and every write is posted to the UI thread. A changed host, version or key removes the
 * item from the right bar. A session or client in a reconnecting state restarts its Machine by
 * calling stopMachine and then connectMachine.
 */
package app.mainpage.listener;

import android.util.Log;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.camera.util.CameraUtils;

import java.util.Collections;
import java.util.List;

public class StatusMessageTask implements Runnable{

    public final String message;
    public final String sourceId;
    public final MainActivity activity;

    public StatusMessageTask(MainActivity activity, String message, String sourceId) {
        this.activity=activity;
        this.message=message;
        this.sourceId=sourceId;
    }

    @Override
    public void run() {
        try{
            // An empty message makes charAt throw, and the outer catch logs it. The string "<"
            // fails the check because its last character is also '<'.
            if(message.charAt(0)!='<'||message.charAt(message.length()-1)!='>'){
                return;
            }
            // 解析内容
            String[] params=message.substring(1, message.length()-1).split(";");
            if(params.length<2){
                return;
            }
            if(params[0].equals("C")&&params[1].equals("21")){
                // 解析服务器接收到的通道规格
                SmartMonitor.ChannelSpec spec=new SmartMonitor.ChannelSpec(message);
                String machineKey=spec.thermalChannel;
                // 在设备集合中查找服务器
                ItemWrapper item=activity.objectsByIp.get(machineKey);
                // 如果找到了服务器，则将其返回的状态更新到主线程的服务器集合中
                if(item!=null){
                    Object target=item.target;
                    if(target instanceof SmartMonitor){
                        SmartMonitor session=(SmartMonitor) target;
                        // 设备对应的服务器地址发生了改变
                        if(!session.serverHost.equals(sourceId)){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    session.channelSpec=spec;
                                    session.serverHost=sourceId;
                                    activity.rightBar.removeSmartObject(item);
                                }
                            });
                        }
                        // 服务器版本发生了改变
                        String version=spec.rightCamera;
                        String currentVersion=session.programVersion;
                        if(version!=null&&!version.equals(currentVersion)){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    session.programVersion=version;
                                    activity.rightBar.removeSmartObject(item);
                                }
                            });
                        }
                        // 服务器设备校验码发生了改变
                        String deviceKey=spec.irChannel;
                        String currentKey=session.deviceKey;
                        // 校验码发生改变，或原先为空而收到了新的校验码
                        if((currentKey!=null&&!currentKey.equals(deviceKey))||(currentKey==null&&deviceKey!=null)){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    session.deviceKey=deviceKey;
                                    activity.rightBar.removeSmartObject(item);
                                }
                            });
                        }
                        // 检查设备是否已退出连接
                        if(session.exited){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 如果正在导航中则跳过
                                    if(activity.isNavigating){
                                        return;
                                    }
                                    session.exited=false;
                                    long now=System.currentTimeMillis();
                                    session.lastActiveTime=now;
                                    session.serverHost=sourceId;
                                    session.channelSpec=spec;
                                    // 检查各项参数
                                    if(spec.subCamera!=null){
                                        if(!machineKey.equals(spec.subCamera.first)){
                                            session.running=false;
                                            List<ItemWrapper.StringPair> extraCameras=spec.extraCameras;
                                            for(ItemWrapper.StringPair extra:extraCameras){
                                                if(machineKey.equals(extra.first)){
                                                    int index=extraCameras.indexOf(extra);
                                                    if(index!=-1){
                                                        session.priority=index+1;
                                                    }
                                                    break;
                                                }
                                            }
                                        }else{
                                            session.running=true;
                                            session.priority=0;
                                        }
                                    }
                                    // 检查所在设备组状态
                                    Machine deviceGroup=session.frameListener;
                                    if (deviceGroup!=null) {
                                        // 给设备槽位排序
                                        Collections.sort(deviceGroup.slots, new GroupComparator(activity));
                                        int index = activity.machines.indexOf(deviceGroup);
                                        if (index == activity.selectedIndex) {
                                            activity.rightBar.refreshSmartObjects();
                                        }
                                        // The group is stopped and then connected again, in that
                                        // order, so it picks up the new spec and priorities.
                                        activity.stopMachine(deviceGroup);
                                        activity.connectMachine(deviceGroup);
                                    }
                                }
                            });
                        }
                    }
                }
            }else if(params[0].equals("S")&&params[1].equals("1")){
                // 解析消息服务器返回的消息头
                MessageClient.MessageHeader header=new MessageClient.MessageHeader(message);
                String machineKey=header.source;
                // 在设备集合中查找服务器
                ItemWrapper item=activity.objectsByIp.get(machineKey);
                // 如果找到了服务器，则将其返回的状态更新到主线程的设备集合中
                if(item!=null){
                    Object target=item.target;
                    // 如果需要更新的是消息服务器
                    if(target instanceof MessageClient){
                        MessageClient client=(MessageClient) target;
                        // The time is taken on this thread but stored on the UI thread.
                        long now=System.currentTimeMillis();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                client.lastUpdate=now;
                            }
                        });
                        // 更新服务器校验码
                        String code=header.code;
                        String currentLabel=client.label;
                        // 校验码发生改变，或原先为空而收到了新的校验码
                        if((currentLabel!=null&&!currentLabel.equals(code))||(currentLabel==null&&code!=null)){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    client.label=code;
                                    activity.rightBar.removeSmartObject(item);
                                }
                            });
                        }
                        // 服务器的主机地址不一致
                        if(!client.host.equals(sourceId)){
                            // 设置服务器对应的主机
                            if(!client.sending){
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        client.header=header;
                                        client.host=sourceId;
                                        activity.rightBar.removeSmartObject(item);
                                    }
                                });
                            }
                        }
                        // 服务器重新连接
                        if(client.sending){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 如果正在导航中则跳过
                                    if(activity.isNavigating){
                                        return;
                                    }
                                    client.sending=false;
                                    client.host=sourceId;
                                    client.header=header;
                                    Log.i("执行到了处理定时广播位置", "");
                                    // 检查所在设备组状态
                                    Machine deviceGroup=client.config;
                                    if (deviceGroup != null) {
                                        int index = activity.machines.indexOf(deviceGroup);
                                        if (index == activity.selectedIndex) {
                                            activity.rightBar.removeSmartObject(item);
                                        }
                                        activity.stopMachine(deviceGroup);
                                        activity.connectMachine(deviceGroup);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }catch(Exception e) {
            // Only failures in parsing and lookup on this thread reach this catch; the message is
            // then ignored.
            CameraUtils.logException(activity, e, "MainActivity");
            e.printStackTrace();
        }
    }
}
