/*
 * A second permission hook of the same kind, bound to its own IO parameter fragment and answering
 * every verify call from the static login permission check.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * The seek bar may change only when IOParameterFragment.checkLoginPermission(owner) returns true.
 */
public class OutputSettingSeekBarCheckAlt implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final IOParameterFragment owner;

    public OutputSettingSeekBarCheckAlt(IOParameterFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean verify() {
        return IOParameterFragment.checkLoginPermission(owner);
    }
}
