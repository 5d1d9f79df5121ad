/*
 * Confirm handler that dismisses the dialog, refreshes the layout's drawn ROIs and then asks the
 * layout to redetect the index given at construction.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DialogResetListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;
    public final int index;

    public DialogResetListener(MonitorGroupLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The ROI refresh runs before requestRedetect, so the drawing is already updated when the
        // redetect request is made.
        MonitorGroupLayout.refreshDrawRoi(this.layout);
        this.layout.requestRedetect(this.index);
    }
}
