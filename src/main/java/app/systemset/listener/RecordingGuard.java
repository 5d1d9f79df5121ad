/*
 * Permission check for an AdvanceFunctionFragment seek bar that returns the fragment's
 * checkLoginAndPermission result on every call.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class RecordingGuard implements SystemSetSeekBar.OnVerifyPermissionListener {

    public final AdvanceFunctionFragment mAdvanceFunctionFragment;

    public RecordingGuard(AdvanceFunctionFragment fragment) {
        this.mAdvanceFunctionFragment = fragment;
    }

    @Override
    public boolean verify() {
        return mAdvanceFunctionFragment.checkLoginAndPermission();
    }
}
