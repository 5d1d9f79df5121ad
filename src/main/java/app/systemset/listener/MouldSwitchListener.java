/*
 * Stores the white-spot-area switch in the fragment's config, but refuses to let it go off when
 * AdvancedSettingsFragment.anySwitchOn reports nothing else on.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import com.melratro.moldmonitor.R;

public class MouldSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final AdvancedSettingsFragment owner;

    public MouldSwitchListener(AdvancedSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner. config.params.whiteSpotArea = isChecked;
        // anySwitchOn runs after the new false value is stored, and if it finds nothing on, the
        // switch and the config are forced back to true and a warning dialog is shown.
        if(!isChecked&&!AdvancedSettingsFragment.anySwitchOn(owner)){
            owner.whiteSpotAreaSwitch.setChecked(true);
            owner.config.params.whiteSpotArea=true;
            String message = owner.getString(R.string.tv_message_operation_tip_dialog);
            AdvancedSettingsFragment.showWarningDialog(owner,message);
        }
    }
}
