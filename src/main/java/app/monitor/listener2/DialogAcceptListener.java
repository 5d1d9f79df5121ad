/*
 * Closes the clicked dialog, then calls the layout's static postStatusQuery with the layout given
 * at construction, so accepting the prompt starts a status query.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DialogAcceptListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;

    public DialogAcceptListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MonitorGroupLayout.postStatusQuery(this.layout);
    }
}
