/*
 * Runs whenever a dialog closes, by button or otherwise, and removes that dialog from the layout's
 * shared dialogs list so the list follows what is showing.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DialogDismissListener3 implements DialogInterface.OnDismissListener {
    private final MonitorGroupLayout layout;

    public DialogDismissListener3(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        layout.dialogs.remove(dialog);
    }
}
