/*
 * Confirm-button handler that closes its dialog first and then asks the layout to send a status
 * query through the static postStatusQuery helper.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class LayoutConfirmClickListener implements DialogInterface.OnClickListener {
    private final MonitorGroupLayout layout;

    public LayoutConfirmClickListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MonitorGroupLayout.postStatusQuery(layout);
    }
}
