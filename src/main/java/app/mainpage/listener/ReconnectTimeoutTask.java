/*
 * Delayed check for one machine: if its state is still -1 and no newer update came in, the machine
 * is flagged and reselected in the left bar.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.camera.model.Machine;

public class ReconnectTimeoutTask implements Runnable {
    public final MainActivity activity;
    public final Machine cameraInfo;
    public final long requestTime;
    public ReconnectTimeoutTask(MainActivity a_, Machine d_, long l_) {
        activity = a_;
        cameraInfo = d_;
        requestTime = l_;
    }
    @Override
    public void run() {
        // For example, requestTime 1000 with lastUpdate now 1500 means a newer update arrived, so
        // this run does nothing.
        if (cameraInfo.lastUpdate != requestTime) return;
        if (cameraInfo.stateCode == -1) {
            cameraInfo.flagged = true;
            activity.leftBar.selectMachine(cameraInfo);
        }
    }
}
