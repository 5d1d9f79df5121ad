/*
 * Copies the switch state straight into model.params.sportCorrection, with no permission check or
 * test for changes made in code.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

public class ProductSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final SystemFunctionFragment owner;

    public ProductSwitchListener(SystemFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.  model.params.sportCorrection = isChecked;
    }
}
