/*
 * Writes the switch state into recheckOnlyNgCamera of the favourite project config's params on
 * every change, with no permission check and nothing reverted.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

public class RecheckOnlyNgCameraChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AdvanceFunctionFragment page;

    public RecheckOnlyNgCameraChangeListener(AdvanceFunctionFragment advanceFunctionFragment) {
        this.page = advanceFunctionFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.page.favPjtConfig.params.recheckOnlyNgCamera = isChecked;
    }
}
