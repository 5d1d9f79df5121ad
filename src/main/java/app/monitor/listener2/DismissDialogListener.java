/*
 * Button handler that simply dismisses the dialog it belongs to when either of its buttons is
 * pressed.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

/**
 * 点击按钮后关闭弹框
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(MonitorGroupLayout layout) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
