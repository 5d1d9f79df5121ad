/*
 * Seek bar verify listener for the camera page that returns checkLoginAndPermission's answer
 * directly, with no extra logic.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarLoginListener2 implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParamPage page;
    public SeekBarLoginListener2(CameraParamPage page) {
        this.page = page;
    }
    @Override
    public boolean verify() {
        return page.checkLoginAndPermission();
    }
}
