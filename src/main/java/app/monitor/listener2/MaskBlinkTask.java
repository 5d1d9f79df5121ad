/*
 * Timer task that on each tick posts to the UI thread, flips layout.maskVisible, and applies the
 * new value to the mask views of the first monitorCount monitors, redrawing each one.
 */
package app.monitor.listener2;

import android.app.Activity;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.TimerTask;

/**
 * 遮罩闪烁任务
 */
public class MaskBlinkTask extends TimerTask {
    public final MonitorGroupLayout layout;
    public MaskBlinkTask(MonitorGroupLayout layout){
        this.layout = layout;
    }
    @Override
    public void run() {
        layout.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing layout.blinkTask stops the blinking even for ticks that are already
                // queued, because each posted step checks it first.
                if(layout.blinkTask == null) return;
                if(((Activity) layout.context).isFinishing()) return;
                layout.maskVisible = !layout.maskVisible;
                for(int i=0; i<layout.monitorCount; i++){
                    // Monitors with detectState -1 are skipped and keep their current mask
                    // state.
                    if(layout.smartMonitors.get(i).detectState == -1) continue;
                    layout.monitorViews[i].getMaskView().setMaskVisible(layout.maskVisible);
                    layout.monitorViews[i].maskView.invalidate();
                }
            }
        });
    }
}
