/*
 * Click handler that runs one-touch exposure on the camera at the current cameraIndex, but only
 * after the page's login-and-permission check passes.
 */
package app.systemset.listener;

import android.view.View;

public class MonitorToggleClickListener implements View.OnClickListener {
    public final CameraParamPage page;

    public MonitorToggleClickListener(CameraParamPage cameraParameterFragment) {
        this.page = cameraParameterFragment;
    }

    @Override
    public void onClick(View view) {
        if (page.checkLoginAndPermission()) {
            page.runOneTouchExposure(page.cameraIndex);
        }
    }
}
