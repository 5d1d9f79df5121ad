/*
 * Seek bar verify listener that passes the camera page's checkLoginAndPermission result straight
 * back to the seek bar.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarLoginListener3 implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParamPage page;
    public SeekBarLoginListener3(CameraParamPage page) {
        this.page = page;
    }
    @Override
    public boolean verify() {
        return page.checkLoginAndPermission();
    }
}
