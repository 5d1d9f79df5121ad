/*
 * Permission verifier for a SystemSetSeekBar that answers each verify call with the held
 * CameraParamPage's checkLoginAndPermission result.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarVerifyListenerThree implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParamPage fragment;

    public SeekBarVerifyListenerThree(CameraParamPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean verify() {
        return fragment.checkLoginAndPermission();
    }
}
