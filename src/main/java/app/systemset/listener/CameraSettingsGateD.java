/*
 * Answers a SystemSetSeekBar permission check with the owning CameraParamPage's
 * checkLoginAndPermission result and adds no conditions of its own.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class CameraSettingsGateD implements SystemSetSeekBar.OnVerifyPermissionListener {
    public final CameraParamPage owner;

    public CameraSettingsGateD(CameraParamPage fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean verify() {
        return owner.checkLoginAndPermission();
    }


}
