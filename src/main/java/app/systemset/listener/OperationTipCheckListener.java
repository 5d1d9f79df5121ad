/*
 * Writes the flaw-detect start switch state into the fragment's detect params. When it is switched
 * off while the fragment's anySwitchOn check reports nothing on, the switch and the param are set
 * back to on and a warning dialog explains why.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

public class OperationTipCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AdvancedSettingsFragment owner;

    public OperationTipCheckListener(AdvancedSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Machine.DetectParams params = owner.config.params;
        params.startFlawDetect = isChecked;

        if (!isChecked && !AdvancedSettingsFragment.anySwitchOn(owner)) {
            owner.startFlawDetectSwitch.setChecked(true);
            params.startFlawDetect = true;
            String warningMsg = owner.getString(R.string.tv_message_operation_tip_dialog);
            AdvancedSettingsFragment.showWarningDialog(owner, warningMsg);
        }
    }
}
