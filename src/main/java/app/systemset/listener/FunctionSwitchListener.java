/*
 * Keeps config.params.startIgnoreDetect equal to the switch's checked state on every change. It
 * makes no permission check itself; AdvancedSettingsFragment gives that switch a separate verify
 * listener.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

// 开关监听器：是否开始忽略检测
public class FunctionSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvancedSettingsFragment mAdvancedSettingsFragment;

    public FunctionSwitchListener(AdvancedSettingsFragment fragment) {
        this.mAdvancedSettingsFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // 直接写入 BOOL 状态
        this.mAdvancedSettingsFragment.
                config.params.startIgnoreDetect = isChecked;
    }
}
