/*
 * Click handler whose only action is to dismiss the dialog it belongs to, whichever button was
 * pressed.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public DismissDialogListener2(MonitorGroupLayout layout) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
