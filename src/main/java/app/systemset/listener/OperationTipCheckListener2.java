/*
 * Writes the switch state to startSpotDetect. Turning the switch off is reverted when the fragment
 * reports that no switch is on, which keeps the option enabled.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

public class OperationTipCheckListener2 implements CompoundButton.OnCheckedChangeListener{
    public final AdvancedSettingsFragment fragment;

    public OperationTipCheckListener2(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Machine.DetectParams params = fragment.config.params;
        params.startSpotDetect = b;
        // When anySwitchOn returns false after an off toggle, both the switch and the flag are
        // forced back to true, and a warning dialog explains why. Turning the switch on never
        // takes this path.
        if (!b && !AdvancedSettingsFragment.anySwitchOn(fragment)) {
            fragment.startSpotDetectSwitch.setChecked(true);
            params.startSpotDetect = true;
            String message = fragment.getString(R.string.tv_message_operation_tip_dialog);
            AdvancedSettingsFragment.showWarningDialog(fragment, message);
        }
    }
}
