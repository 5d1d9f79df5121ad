/*
 * Machine-name-change listener holding the advance function fragment, through which other
 * listeners reach that fragment's state.
 */
package app.systemset.listener;

import app.ui.dialog.AlterMachineNameDialog;

public class ListenerOwner implements AlterMachineNameDialog.NameChangeListener {
    public final AdvanceFunctionFragment presenter;

    public ListenerOwner(AdvanceFunctionFragment presenter) {
        this.presenter = presenter;
    }
}
