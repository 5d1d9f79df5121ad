/*
 * Permission check for a SystemParameterFragment seek bar. It holds the fragment and passes it to
 * canOperate on every verify call, so each call gets a fresh answer instead of a cached one.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ParamLoginGuard2 implements SystemSetSeekBar.OnVerifyPermissionListener {

    public final SystemParameterFragment mSensorSettingsFragment;

    public ParamLoginGuard2(SystemParameterFragment fragment) {
        this.mSensorSettingsFragment = fragment;
    }

    /**
     * Delegates to SystemParameterFragment.canOperate; this class adds no rule of its own.
     */
    @Override
    public boolean verify() {
        return SystemParameterFragment.canOperate(this.mSensorSettingsFragment);
    }
}
