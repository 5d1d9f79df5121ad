/*
 * A second permission hook with the same behaviour, bound to its own advanced parameter fragment
 * and answering each verify call from the static login check.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * The seek bar may change only when AdvanceParameterFragment.checkLogin(owner) returns true.
 */
public class CameraSettingSeekBarCheckAlt implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final AdvanceParameterFragment owner;

    public CameraSettingSeekBarCheckAlt(AdvanceParameterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return AdvanceParameterFragment.checkLogin(owner);
    }
}
