/*
 * Dialog button handler with the same behaviour as DismissAndRefreshListener: it dismisses the
 * dialog, then calls MonitorGroupLayout.sendStopAll on its layout.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DismissAndResetListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;
    public DismissAndResetListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is closed before the stop request, so a throw here leaves no dialog open.
        MonitorGroupLayout.sendStopAll(layout);
    }
}
