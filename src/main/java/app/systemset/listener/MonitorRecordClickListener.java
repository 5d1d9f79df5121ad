/*
 * Click handler that restores default params for the camera at the current cameraIndex, but only
 * when the page's login-and-permission check passes; otherwise it does nothing.
 */
package app.systemset.listener;

import android.view.View;

public class MonitorRecordClickListener implements View.OnClickListener {
    public final CameraParamPage page;

    public MonitorRecordClickListener(CameraParamPage cameraParameterFragment) {
        this.page = cameraParameterFragment;
    }

    @Override
    public void onClick(View view) {
        if (page.checkLoginAndPermission()) {
            page.runRestoreDefaults(page.cameraIndex);
        }
    }
}
