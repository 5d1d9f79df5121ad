/*
 * Stores the similarity switch in owner.config.params and prevents the last enabled detection
 * switch from being turned off. If anySwitchOn reports nothing left on, this switch is checked
 * again and a warning dialog is shown.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

import com.melratro.moldmonitor.R;

import app.camera.model.Machine;

public class ImageToggleListenerT implements CompoundButton.OnCheckedChangeListener {
    public final AdvancedSettingsFragment owner;

    public ImageToggleListenerT(AdvancedSettingsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Machine.DetectParams deviceParams = owner.config.params;
        deviceParams.similarity = isChecked;

        // 如果关闭了该开关，那么检查其他开关是否都处于关闭状态
        if (!isChecked && !AdvancedSettingsFragment.anySwitchOn(owner)) {
            // Android calls this listener again with true when setChecked changes the state; the
            // explicit assignment below keeps the flag true either way.
            owner.similaritySwitch.setChecked(true);
            deviceParams.similarity = true;
            String message = owner.getString(R.string.tv_message_operation_tip_dialog);
            AdvancedSettingsFragment.showWarningDialog(owner, message);
        }
    }
}
