/*
 * Keeps the white-spot flag in the settings page's detection params equal to the switch state. It
 * refuses to let that switch be turned off when no other switch on the page is on, and instead
 * reverts it and shows a warning.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

public class BackCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AdvancedSettingsFragment page;

    public BackCheckedListener(AdvancedSettingsFragment advancedSettingsFragment) {
        this.page = advancedSettingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Machine.DetectParams detectParams = this.page.config.params;
        detectParams.whiteSpotNum = isChecked;
        // Turning the switch off is undone only when anySwitchOn reports that no other switch is
        // left on.
        if (!isChecked && !AdvancedSettingsFragment.anySwitchOn(this.page)) {
            this.page.whiteSpotNumSwitch.setChecked(true);
            detectParams.whiteSpotNum = true;
            AdvancedSettingsFragment.showWarningDialog(this.page, this.page.getString(R.string.tv_message_operation_tip_dialog));
        }
    }
}
