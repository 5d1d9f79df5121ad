/*
 * Writes the switch state into grayRepColor of the settings page's config params on each change,
 * with no permission check and nothing reverted.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

public class GrayRepColorChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AdvancedSettingsFragment page;

    public GrayRepColorChangeListener(AdvancedSettingsFragment advancedSettingsFragment) {
        this.page = advancedSettingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.page.config.params.grayRepColor = isChecked;
    }
}
