/*
 * Implements AdvanceParameterFragment.ViewRefreshCallback2 by holding the given fragment in
 * config; it declares no methods and drops the activity argument.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.AdvanceParameterFragment;

public class ConfigItemListener implements AdvanceParameterFragment.ViewRefreshCallback2 {
    public final AdvanceParameterFragment config;

    public ConfigItemListener(SystemSetActivity systemSetActivity, AdvanceParameterFragment advanceParamFragment) {
        config = advanceParamFragment;
    }
}
