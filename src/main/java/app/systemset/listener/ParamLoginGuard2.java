package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ParamLoginGuard2 implements SystemSetSeekBar.OnVerifyPermissionListener {

    public final SensorSettingsFragment mSensorSettingsFragment;

    public ParamLoginGuard2(SensorSettingsFragment fragment) {
        this.mSensorSettingsFragment = fragment;
    }

    /**
     * Delegates to SensorSettingsFragment.canOperate; this class adds no rule of its own.
     */
    @Override
    public boolean verify() {
        return SensorSettingsFragment.canOperate(this.mSensorSettingsFragment);
    }
}
