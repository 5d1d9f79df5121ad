package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarVerifyListenerThree implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParameterFragment fragment;

    public SeekBarVerifyListenerThree(CameraParameterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean verify() {
        return fragment.checkLoginAndPermission();
    }
}
