/*
 * Implements AdvancedSettingsFragment.ViewRefreshCallback by keeping the given fragment in target
 * and adding no methods of its own; the activity argument is not stored.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.AdvancedSettingsFragment;

public class AdvancedSettingsFragmentListener implements AdvancedSettingsFragment.ViewRefreshCallback {
    public final AdvancedSettingsFragment target;

    public AdvancedSettingsFragmentListener(SystemSetActivity systemSetActivity,
                      AdvancedSettingsFragment systemSetMonitorSettingsFragment) {
        target = systemSetMonitorSettingsFragment;
    }
}
