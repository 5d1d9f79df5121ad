/*
 * Copies the switch state into favPjtConfig.params.useNgTemp on every change, including changes
 * made in code, since it does not check isPressed.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

public class SystemSwitchSignalListener implements CompoundButton.OnCheckedChangeListener{
    private final AdvanceFunctionFragment owner;

    public SystemSwitchSignalListener(AdvanceFunctionFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        owner. favPjtConfig.params.useNgTemp = isChecked;
    }
}
