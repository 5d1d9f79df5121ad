/*
 * Copies each checked-state change of a switch into the detailArithmetic flag of the advanced
 * settings fragment's config params, unconditionally.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

public class ToggleFlagListener implements CompoundButton.OnCheckedChangeListener {
    public final AdvancedSettingsFragment owner;

    public ToggleFlagListener(AdvancedSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.config.params.detailArithmetic = isChecked;
    }
}
