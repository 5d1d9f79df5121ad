package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.systemset.listener.SensorSettingsFragment;

public class ItemCallbackListener implements SensorSettingsFragment.ParameterListener {
    public final SensorSettingsFragment target;

    public ItemCallbackListener(SystemSetActivity systemSetActivity,
                                SensorSettingsFragment systemSetMachineParameterFragment) {
        target = systemSetMachineParameterFragment;
    }
}
