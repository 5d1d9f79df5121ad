/*
 * Handles the cancel button of the machine-name dialog. While a load is running it only shows a
 * toast, and otherwise it tells the dialog's callback. It never dismisses the dialog itself.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.melratro.moldmonitor.R;

public class MachineNameCancelClickListener implements View.OnClickListener {
    private final MachineNameDialog dialog;

    public MachineNameCancelClickListener(MachineNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Blocks cancelling during a load so the dialog cannot be dropped while work for it is
        // still under way.
        if (dialog.loading) {
            Toast.makeText(dialog.context, dialog.context.getString(R.string.tv_message_Loading_info_ToastUtil), Toast.LENGTH_SHORT).show();
            return;
        }
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
