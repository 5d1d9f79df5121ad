/*
 * Confirm handler for the remove-camera prompt: it closes the dialog and asks the group layout to
 * stop detection for the monitor at the stored index.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

// 实现是否移除相机 按钮 监听
public class RemoveItemDialogListener implements DialogInterface.OnClickListener {
    public final MonitorGroupLayout layout;
    public final int index;

    public RemoveItemDialogListener(MonitorGroupLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The index is fixed when the listener is built, so it must still point to the same
        // monitor when the button is pressed.
        MonitorGroupLayout.sendStopDetect(layout, index);
    }
}
