/*
 * Implements SystemParameterFragment.ParameterListener by holding the given fragment; it declares
 * no methods and discards the activity argument.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.SystemParameterFragment;

public class ItemCallbackListener implements SystemParameterFragment.ParameterListener {
    public final SystemParameterFragment fragment;

    public ItemCallbackListener(SystemSetActivity systemSetActivity,
                                SystemParameterFragment systemSetMachineParameterFragment) {
        fragment = systemSetMachineParameterFragment;
    }
}
