package app.systemset.listener;

import android.view.View;

/**
 * Runs one-touch exposure for the current camera only after the login and permission check passes.
 */
public class MonitorToggleClickListener implements View.OnClickListener {
    public final CameraParameterFragment page;

    public MonitorToggleClickListener(CameraParameterFragment cameraParameterFragment) {
        this.page = cameraParameterFragment;
    }

    @Override
    public void onClick(View view) {
        if (page.checkLoginAndPermission()) {
            page.runOneTouchExposure(page.cameraIndex);
        }
    }
}
