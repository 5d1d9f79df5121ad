/*
 * Copies a switch's checked state into the system function fragment's programLogicCustom param on
 * every change, with no permission check or other side effect.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

public class ProgramLogicCustomCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SystemFunctionFragment owner;

    public ProgramLogicCustomCheckListener(SystemFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.model.params.programLogicCustom = isChecked;
    }
}
