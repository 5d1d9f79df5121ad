/*
 * Confirm handler for the finish-ROI prompt: it closes the dialog, redraws the ROI overlay and
 * moves the group layout on to its next detection. It then queues a FinishRoiSetTask on the shared
 * executor, so the UI thread does not wait for the server.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import java.util.Objects;

// 实现确认保存点击 按钮 监听
public class ConfirmFinishRoiListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;

    public ConfirmFinishRoiListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MonitorGroupLayout.refreshDrawRoi(layout);
        layout.dispatchNextDetect();
        FinishRoiSetTask task = new FinishRoiSetTask(layout);
        // Fails with NullPointerException if the application instance is not set, before the
        // static executor is used.
        Objects.requireNonNull(MyApplication.instance);
        MyApplication.executor.execute(task);
    }
}
