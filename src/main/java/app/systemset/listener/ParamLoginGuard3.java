/*
 * Permission check for another SystemParameterFragment seek bar. It keeps the fragment and asks
 * canOperate anew on each verify call, returning that answer as it stands.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ParamLoginGuard3 implements SystemSetSeekBar.OnVerifyPermissionListener {

    public final SystemParameterFragment mSensorSettingsFragment;

    public ParamLoginGuard3(SystemParameterFragment fragment) {
        this.mSensorSettingsFragment = fragment;
    }

    /**
     * Same rule as ParamLoginGuard2: SystemParameterFragment.canOperate alone decides.
     */
    @Override
    public boolean verify() {
        return SystemParameterFragment.canOperate(this.mSensorSettingsFragment);
    }
}
