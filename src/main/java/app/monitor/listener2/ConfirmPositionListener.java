/*
 * Positive-button handler for the save-ROI prompt that closes the dialog and then calls
 * MonitorGroupLayout.saveParams with the layout and the position given at construction.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class ConfirmPositionListener implements DialogInterface.OnClickListener {

    public final MonitorGroupLayout layout;
    public final int position;

    public ConfirmPositionListener(MonitorGroupLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MonitorGroupLayout.saveParams(layout, position);
    }
}
