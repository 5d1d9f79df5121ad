/*
 * Switch handler that copies the checked state straight into cannyIgnore in the advanced settings
 * config. It does no permission check and no refresh.
 */
package app.systemset.listener;

import android.widget.CompoundButton;

public class CheckedFlagListener implements CompoundButton.OnCheckedChangeListener {
    public final AdvancedSettingsFragment fragment;
    public CheckedFlagListener(AdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        fragment.config.params.cannyIgnore = flag;
    }
}
