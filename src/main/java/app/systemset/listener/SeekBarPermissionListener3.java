/*
 * Seek bar verify listener for the system parameter page. It returns the static
 * SystemParameterFragment.canOperate result for its stored fragment.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarPermissionListener3 implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final SystemParameterFragment fragment;
    public SeekBarPermissionListener3(SystemParameterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean verify() {
        return SystemParameterFragment.canOperate(fragment);
    }
}
