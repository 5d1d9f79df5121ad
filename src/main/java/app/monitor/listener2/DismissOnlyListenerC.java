/*
 * Dismisses the clicked dialog and nothing more. The constructor takes a layout but stores no
 * state.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DismissOnlyListenerC implements DialogInterface.OnClickListener {
    public DismissOnlyListenerC(MonitorGroupLayout layout) {
        // do nothing
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
