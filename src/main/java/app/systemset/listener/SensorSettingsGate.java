/*
 * Gives SystemSetSeekBar permission checks the result of SystemParameterFragment.canOperate
 * applied to the owning fragment, with no logic of its own.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SensorSettingsGate implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final SystemParameterFragment owner;

    public SensorSettingsGate(SystemParameterFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean verify() {
        return SystemParameterFragment.canOperate(this.owner);
    }



}
