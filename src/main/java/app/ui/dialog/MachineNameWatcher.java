package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher the rename popup attaches to its name field. The popup keeps no name of its own (the OK
 * handler reads the field directly), so there is nothing to update here.
 */
public class MachineNameWatcher implements TextWatcher {
    public final AlterMachineNameDialog dialog;

    public MachineNameWatcher(AlterMachineNameDialog dialog) {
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
    }
}
