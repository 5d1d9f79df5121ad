/*
 * Stores the switch state as manualLocation in the settings page's config params each time it
 * changes, with no permission check and nothing reverted.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

public class ManualLocationChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AdvancedSettingsFragment page;

    public ManualLocationChangeListener(AdvancedSettingsFragment advancedSettingsFragment) {
        this.page = advancedSettingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.page.config.params.manualLocation = isChecked;
    }
}
