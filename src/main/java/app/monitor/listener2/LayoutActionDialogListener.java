/*
 * On confirmation, closes the dialog, redraws the layout's ROI overlay and then asks for detection
 * to run again for the stored monitor position.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

/**
 * 确认弹窗事件监听
 * 确认后刷新 ROI 并重新检测
 */
public class LayoutActionDialogListener implements DialogInterface.OnClickListener {
    public final int position;
    public final MonitorGroupLayout layout;

    /**
     * 构造方法
     *
     * @param layout   监控控件
     * @param position 监控位置
     */
    public LayoutActionDialogListener(MonitorGroupLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both calls are static methods on the layout class that take the layout as an argument.
        // The ROI redraw is requested before the redetection for this position.
        MonitorGroupLayout.refreshDrawRoi(layout);
        MonitorGroupLayout.redetectMonitor(layout, position);
    }
}
