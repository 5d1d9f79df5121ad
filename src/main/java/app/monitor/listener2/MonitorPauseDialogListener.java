/*
 * Confirms a pause request. On click the dialog is dismissed and detection on the monitor layout
 * is switched off through switchDetect with false.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

/**
 * 暂停检测确认操作事件监听
 */
public class MonitorPauseDialogListener implements DialogInterface.OnClickListener {

    public final MonitorGroupLayout layout;

    /**
     * 构造方法
     *
     * @param layout 监控控件
     */
    public MonitorPauseDialogListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        layout.switchDetect(false);
    }
}
