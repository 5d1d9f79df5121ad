package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

/**
 * Confirm button of the top bar's "save ROI params?" dialog: saves the drawn ROIs on every
 * camera, then sends finish_roiset.
 */
public class SaveRoiConfirmListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;

    public SaveRoiConfirmListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MonitorGroupLayout.postStatusQuery(layout);
    }
}
