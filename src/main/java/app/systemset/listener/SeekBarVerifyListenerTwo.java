/*
 * Seek bar permission verifier whose verify returns checkLoginAndPermission of the held
 * CameraParamPage.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarVerifyListenerTwo implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParamPage fragment;

    public SeekBarVerifyListenerTwo(CameraParamPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean verify() {
        return fragment.checkLoginAndPermission();
    }
}
