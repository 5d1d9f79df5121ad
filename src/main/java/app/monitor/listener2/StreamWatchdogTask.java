/*
 * Timer task that checks each monitor's video stream on the UI thread and restarts playback of any
 * stream that has not updated for more than 5000 ms. The check is skipped when the layout has no
 * heartbeat task, when the default display is not on, or when the activity is finishing.
 */
package app.monitor.listener2;

import android.app.Activity;
import android.view.Display;

import app.monitor.layout.MonitorView;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.TimerTask;

/**
 * 视频流监控任务，监控视频流无更新时，重新调用开始
 * 屏幕未点亮时跳过本次检查
 */
public class StreamWatchdogTask extends TimerTask {

    public final MonitorGroupLayout layout;

    /**
     * 构造方法
     *
     * @param layout 监控控件
     */
    public StreamWatchdogTask(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // TimerTask.run is called on the timer's own thread, so the check is posted to uiHandler
        // before it touches any views.
        layout.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null heartbeat task turns every tick into a no-op.
                if (layout.heartbeatTask == null) {
                    return;
                }

                Activity activity = (Activity) layout.context;
                Display display = activity.getWindowManager().getDefaultDisplay();
                if (display.getState() != Display.STATE_ON) {
                    //屏幕未点亮，跳过本次检查
                    return;
                }

                if (activity.isFinishing()) {
                    return;
                }

                long time = System.currentTimeMillis();
                for (int i = 0; i < layout.monitorCount; i++) {
                    MonitorView view = layout.monitorViews[i];
                    //连续5秒无更新，重新调用开始
                    if (time - view.getStreamView().getLastUpdateTime() > 5000) {
                        System.out.println("XYZ DEBUG MonitorGroupLayout 重连视频流 " + view.getSmartMonitor().machineId);
                        view.getStreamView().stopPlay();
                        view.getStreamView().startPlay();
                    }
                }
            }
        });
    }
}
