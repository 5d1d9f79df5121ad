/*
 * Dialog button handler that only dismisses the dialog. The layout passed to the constructor is
 * not stored, so a click has no other effect.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

/**
 * 弹窗点击事件监听
 * 仅关闭弹窗
 */
public class DismissOnlyListener implements DialogInterface.OnClickListener {
    /**
     * 构造方法
     *
     * @param layout 监控控件
     */
    public DismissOnlyListener(MonitorGroupLayout layout) {
        // do nothing
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
