/*
 * Confirm handler that dismisses the dialog and then calls the layout's static sendStopDetect with
 * the index fixed at construction, so each confirmation applies to exactly one detection index.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DialogRemoveTemplateListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;
    public final int index;

    public DialogRemoveTemplateListener(MonitorGroupLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MonitorGroupLayout.sendStopDetect(this.layout, this.index);
    }
}
