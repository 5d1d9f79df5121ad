/*
 * Dialog button handler that only dismisses the dialog; the constructor's layout argument is not
 * kept.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DismissClickListener2 implements DialogInterface.OnClickListener {
    public DismissClickListener2(MonitorGroupLayout layout) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Behaves the same for every button index.
        dialog.dismiss();
    }
}
