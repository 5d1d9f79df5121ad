/*
 * Click handler that only dismisses the dialog; the layout passed to its constructor is ignored
 * and never stored.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(MonitorGroupLayout layout) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
