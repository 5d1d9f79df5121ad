package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

/**
 * Confirm button of the "please start detection" prompt: closes the dialog and starts detection.
 */
public class StartDetectConfirmListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;

    public StartDetectConfirmListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        layout.switchDetect(true);
    }
}
