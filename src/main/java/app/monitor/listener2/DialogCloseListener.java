/*
 * Click handler that does nothing but dismiss the dialog; the constructor's layout argument is
 * dropped and not kept.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DialogCloseListener implements DialogInterface.OnClickListener {
    public DialogCloseListener(MonitorGroupLayout layout) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
