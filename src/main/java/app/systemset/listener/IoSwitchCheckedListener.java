/*
 * Writes a user's toggle of one IO switch into the matching ioSwitches entry of the fragment's
 * config, found by the name given at construction; unknown names are ignored.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import app.camera.model.Machine;

public class IoSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener{

    private final IoFunctionFragment owner;
    private final String switchName;

    public IoSwitchCheckedListener(IoFunctionFragment owner, String switchName) {
        this.owner = owner;
        this.switchName = switchName;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Skips changes made while the fragment pushes config values into its views, so only user
        // toggles reach the config.
        if (owner.updatingViews) return;

        // Update configuration directly
        Machine.DetectParams params = owner.ioConfig.params;
        Machine.IoSwitch ioSwitch = params.ioSwitches.get(switchName);
        if (ioSwitch != null) {
            ioSwitch.value = isChecked;
        }
    }
}
