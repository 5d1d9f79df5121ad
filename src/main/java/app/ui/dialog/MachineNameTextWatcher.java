package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps machineName of the popup in step with its input field; confirm checks machineName.
 */
public class MachineNameTextWatcher implements TextWatcher {
    public final MachineNameDialog dialog;

    public MachineNameTextWatcher(MachineNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.machineName = s.toString();
    }
}
