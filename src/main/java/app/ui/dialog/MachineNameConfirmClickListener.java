/*
 * Checks the machine name held by the dialog and hands it to the dialog's callback only if it
 * passes every check. Each failed check shows its own toast and stops.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.melratro.moldmonitor.R;

import app.support.ToastUtil;

public class MachineNameConfirmClickListener implements View.OnClickListener {
    private final MachineNameDialog dialog;

    public MachineNameConfirmClickListener(MachineNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order: loading, then empty, then too long, then forbidden
        // characters. Only the first failure is reported.
        if (dialog.loading) {
            Toast.makeText(dialog.context, dialog.context.getString(R.string.tv_message_Loading_info_ToastUtil), Toast.LENGTH_SHORT).show();
            return;
        }
        if (dialog.machineName.length() == 0) {
            ToastUtil.showToast(dialog.context, dialog.context.getString(R.string.tv_message_machine_name_empty_info_ToastUtil));
            return;
        }
        // The limit comes from an integer resource and the check uses strict greater-than. With a
        // limit of N, a name of N characters is accepted and one of N+1 is rejected.
        if (dialog.machineName.length() > dialog.context.getResources().getInteger(R.integer.tv_name_length_limit_new_machine_dialog)) {
            ToastUtil.showToast(dialog.context, dialog.context.getString(R.string.tv_message_machine_name_too_long_info_ToastUtil));
            return;
        }
        // Names containing an opening or closing parenthesis or a semicolon are rejected, whatever
        // their position in the name.
        if (dialog.machineName.contains("(") || dialog.machineName.contains(")") || dialog.machineName.contains(";")) {
            ToastUtil.showToast(dialog.context, dialog.context.getString(R.string.tv_message_machine_name_not_include_info_ToastUtil));
            return;
        }
        // The dialog does not close here. Closing is left to the callback's onConfirm.
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog.machineName);
        }
    }
}
