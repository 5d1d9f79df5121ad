/*
 * Dismiss callback that takes the closed dialog out of the layout's dialogs collection, undoing
 * the add that SaveParamsTask2 makes when it shows its prompt.
 */
package app.monitor.listener2;

import android.content.DialogInterface;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class DialogDismissListener4 implements DialogInterface.OnDismissListener {
    public final MonitorGroupLayout layout;

    public DialogDismissListener4(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 移除不再需要的dialog引用
        layout.dialogs.remove(dialog);
    }
}
