/*
 * Dialog button handler that closes the dialog and lets the group layout carry on with its next
 * detection. SaveRoiParamsTask uses it for the cancel button of its save-error prompt.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class LayoutRefreshClickListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;

    public LayoutRefreshClickListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        layout.dispatchNextDetect();
    }
}
