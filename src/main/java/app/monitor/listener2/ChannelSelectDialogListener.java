/*
 * Closes a confirmation dialog on click and then asks the monitor layout to save the parameters
 * for one monitor position, using the layout and position given at construction.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

/**
 * 确认弹窗点击事件
 */
public class ChannelSelectDialogListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;
    public final int position;

    /**
     * 构造方法
     *
     * @param layout   监控控件
     * @param position 监控位置
     */
    public ChannelSelectDialogListener(MonitorGroupLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭弹窗
        dialog.dismiss();
        // The dialog is dismissed first, then the layout's static save is called with the stored
        // layout and position.
        MonitorGroupLayout.saveParams(layout, position);
    }
}
