/*
 * Seek bar verify listener that returns the camera page's checkLoginAndPermission result
 * unchanged, so a failed check rejects the change.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarLoginListener implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParamPage page;
    public SeekBarLoginListener(CameraParamPage page) {
        this.page = page;
    }
    @Override
    public boolean verify() {
        return page.checkLoginAndPermission();
    }
}
