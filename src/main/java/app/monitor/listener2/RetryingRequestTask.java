/*
 * Fetches a run result mask for one monitor on a worker thread, with up to three attempts, and
 * delivers it to the monitor layout on the UI thread. One stamp id is taken before the loop and
 * reused for each attempt. A successful result has its stamp replaced by the given content before
 * delivery. When all attempts fail, an IOException is thrown and only logged, so nothing is
 * delivered.
 */
package app.monitor.listener2;

import android.app.Activity;

import app.camera.model.SmartMonitor;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.io.IOException;

/**
 * 遮罩获取任务，最多请求 3 次
 */
public class RetryingRequestTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final SmartMonitor machine;
    public final String endpoint;
    public final String content;

    /**
     * 构造方法
     *
     * @param layout  监控控件
     * @param machine 机台控制
     * @param path    请求路径
     * @param content 附加到结果的文本
     */
    public RetryingRequestTask(MonitorGroupLayout layout, SmartMonitor machine, String path, String content) {
        this.layout = layout;
        this.machine = machine;
        this.endpoint = path;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            SmartMonitor.ServerApi api = machine.serverApi;
            String endpoint = this.endpoint;
            // Taken once, so every attempt repeats the same request instead of drawing a fresh id.
            String stampId = machine.nextStampId();
            int repeatLimit = 3;
            SmartMonitor.RoiMaskResult result = null;
            // Example: the first call throws and the second returns a result, so break ends the
            // loop after two calls. Three failures leave result null.
            for (int i = 0; i < repeatLimit; i++) {
                try {
                    result = api.getRunResultMask(stampId, endpoint);
                    break;
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            if (result != null) {
                // The result's stamp is overwritten with content before delivery.
                result.stamp = content;
            } else {
                throw new IOException("请求失败！");
            }

            final SmartMonitor.RoiMaskResult finalResult = result;
            layout.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) layout.context).isFinishing()) {
                        return;
                    }
                    // 遮罩结果返回
                    MonitorGroupLayout.onReceiveMaskResult(layout, machine, finalResult);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
