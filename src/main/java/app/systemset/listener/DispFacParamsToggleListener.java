package app.systemset.listener;

import android.widget.CompoundButton;

public class DispFacParamsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvanceFunctionFragment owner;

    public DispFacParamsToggleListener(AdvanceFunctionFragment advanceFunctionFragment) {
        this.owner = advanceFunctionFragment;
    }

    /**
     * This only stores the switch state in dispFacParams. Nothing is saved or sent here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.favPjtConfig.params.dispFacParams = isChecked;
    }
}
