/*
 * Simple-mode button listener for the system config top bar that keeps a reference to the camera
 * parameter page.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigTopBar;

public class SystemConfigTopBarListener implements SystemConfigTopBar.OnSimpleModeButtonClickListener {
    public final CameraParamPage page;

    public SystemConfigTopBarListener(CameraParamPage page) {
        this.page = page;
    }
}
