/*
 * Button handler bound to one monitor position: it closes the dialog, then passes the layout and
 * the stored index to sendSetRoi, so the request targets that position.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class LayoutIndexClickListener implements DialogInterface.OnClickListener {
    private final MonitorGroupLayout layout;
    private final int index;

    public LayoutIndexClickListener(MonitorGroupLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        //发送重新添加模板的请求
        MonitorGroupLayout.sendSetRoi(layout,index);
    }
}
