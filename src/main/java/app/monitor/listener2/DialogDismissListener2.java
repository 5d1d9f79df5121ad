/*
 * Keeps the group layout's list of open dialogs current by taking each dialog out of that list
 * once it has been dismissed.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final MonitorGroupLayout layout;

    public DialogDismissListener2(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        layout.dialogs.remove(dialog);
    }
}
