/*
 * Seek bar verify listener that answers with the system function fragment's hasPermission result
 * and does nothing else.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarPermissionListener2 implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final SystemFunctionFragment fragment;
    public SeekBarPermissionListener2(SystemFunctionFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean verify() {
        return fragment.hasPermission();
    }
}
