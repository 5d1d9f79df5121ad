/*
 * Confirm-button handler that closes the dialog and then calls the layout's static sendSetRoi for
 * the monitor at the stored index; SaveParamsTask2 uses it for its save-failure prompt.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class ConfirmRemoveListener implements DialogInterface.OnClickListener{
    public final MonitorGroupLayout layout;
    public final int index;

    public ConfirmRemoveListener(MonitorGroupLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MonitorGroupLayout.sendSetRoi(layout,index);
    }
}
