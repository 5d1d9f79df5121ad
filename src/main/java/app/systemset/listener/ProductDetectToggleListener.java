/*
 * Copies the switch state straight into owner.model.params.semiAutomatic, with no check, dialog or
 * refresh.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

public class ProductDetectToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SystemFunctionFragment owner;

    public ProductDetectToggleListener(SystemFunctionFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.model.params.semiAutomatic = isChecked;
    }
}
