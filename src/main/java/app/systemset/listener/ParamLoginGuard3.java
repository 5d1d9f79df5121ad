package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ParamLoginGuard3 implements SystemSetSeekBar.OnVerifyPermissionListener {

    public final SensorSettingsFragment mSensorSettingsFragment;

    public ParamLoginGuard3(SensorSettingsFragment fragment) {
        this.mSensorSettingsFragment = fragment;
    }

    /**
     * Same rule as ParamLoginGuard2: SensorSettingsFragment.canOperate alone decides.
     */
    @Override
    public boolean verify() {
        return SensorSettingsFragment.canOperate(this.mSensorSettingsFragment);
    }
}
