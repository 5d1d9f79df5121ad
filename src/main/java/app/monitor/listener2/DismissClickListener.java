/*
 * Dialog button handler that only dismisses the dialog; the layout passed to the constructor is
 * not stored.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(MonitorGroupLayout layout) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed.
        dialog.dismiss();
    }
}
