/*
 * Stores the switch state as favPjtConfig.params.realtimeDispRoi, but only for changes made
 * through a press.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

public class SystemSwitchStateListener implements CompoundButton.OnCheckedChangeListener {
    private final AdvanceFunctionFragment owner;

    public SystemSwitchStateListener(AdvanceFunctionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is false for a setChecked call made outside a touch, so such changes leave the
        // config unchanged.
        if (!buttonView.isPressed()) return;

        // 更新ROI相关参数
        owner.  favPjtConfig.params.realtimeDispRoi = isChecked;
    }
}
