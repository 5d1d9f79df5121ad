/*
 * Runs when the user confirms: for each SmartMonitor in the list it either resets the device or
 * initializes its system, chosen by programVersion. Then it waits for the group to reconnect.
 */
package app.mainpage.listener;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.util.CameraUtils;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.util.List;

public class VersionCheckListener implements MainActivity.ConfirmCallback{

    public final List list;
    public final Machine deviceGroup;
    public final MainActivity activity;

    public VersionCheckListener(MainActivity activity, List list, Machine machine) {
        this.activity=activity;
        this.list=list;
        this.deviceGroup=machine;
    }

    @Override
    public void onConfirm() {
        // 依次初始化各设备
        for(SmartMonitor session:(List<SmartMonitor>)list){
            try{
                String programVersion=session.programVersion;
                if(programVersion!=null&&!programVersion.equals("程序版本未知")){
                    // 比较版本
                    if(MainActivity.compareVersion(activity, programVersion, "V1.0.5.10")>=0){
                        // 重启程序
                        MainActivity.resetDevice(activity, session.serverHost);
                    }else{
                        // 初始化系统
                        MainActivity.initializeSystem(activity, session.serverHost);
                    }
                }else{
                    // 初始化系统
                    MainActivity.initializeSystem(activity,session.serverHost);
                }
            }catch(Exception e) {
                // A failure on one device is logged, and the loop goes on to the next device.
                CameraUtils.logException(activity, e, "MainActivity");
            }
        }
        // 等待重连
        if (!list.isEmpty()) {
            MainActivity.waitForReconnect(activity, deviceGroup);
        }
    }
}
