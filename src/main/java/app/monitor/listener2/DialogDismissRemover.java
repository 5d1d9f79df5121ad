/*
 * Keeps the monitor layout's list of open dialogs current by removing each dialog from that list
 * when it is dismissed, whatever closed it.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

/**
 * 监控页面弹窗关闭时，从弹窗列表中移除该弹窗
 */
public class DialogDismissRemover implements DialogInterface.OnDismissListener {

    public final MonitorGroupLayout layout;

    /**
     * 构造方法
     *
     * @param layout 监控控件
     */
    public DialogDismissRemover(MonitorGroupLayout layout) {
        this.layout = layout;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        layout.dialogs.remove(dialog);
    }
}
