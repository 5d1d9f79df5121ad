/*
 * Dialog button handler that only closes the dialog and does nothing else; the constructor keeps
 * no reference to the layout it receives.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

// 实现忽略点击键动作
public class DismissOnlyClickListener implements DialogInterface.OnClickListener {
    public DismissOnlyClickListener(MonitorGroupLayout layout) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
