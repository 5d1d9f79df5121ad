/*
 * Click handler that restores defaults for the page's current camera, found through the top bar's
 * simpleModeListener, only when checkLoginAndPermission passes. With no simple-mode listener the
 * click does nothing.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigTopBar;

import app.systemset.listener.CameraParamPage;
import app.systemset.listener.SystemConfigTopBarListener;

public class SystemConfigPageClickListener implements View.OnClickListener {
    public final SystemConfigTopBar topBar;

    public SystemConfigPageClickListener(SystemConfigTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        if (topBar.simpleModeListener != null) {
            CameraParamPage page = ((SystemConfigTopBarListener) topBar.simpleModeListener).page;
            if (page.checkLoginAndPermission()) {
                page.runRestoreDefaults(page.cameraIndex);
            }
        }
    }
}
