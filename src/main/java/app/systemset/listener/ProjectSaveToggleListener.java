package app.systemset.listener;

import android.widget.CompoundButton;

public class ProjectSaveToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvanceFunctionFragment owner;

    public ProjectSaveToggleListener(AdvanceFunctionFragment advanceFunctionFragment) {
        this.owner = advanceFunctionFragment;
    }

    /**
     * This only stores the switch state in saveEnabled. Nothing is saved or sent here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.favPjtConfig.params.dispFacParams = isChecked;
    }
}
