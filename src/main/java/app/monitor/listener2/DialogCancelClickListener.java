/*
 * Dialog button handler that closes the dialog whose button was pressed, whatever the button
 * index, and does nothing else.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DialogCancelClickListener implements DialogInterface.OnClickListener {
    public DialogCancelClickListener(MonitorGroupLayout layout) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
