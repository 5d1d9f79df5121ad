/*
 * Moves cameraIndex to the next camera, wrapping to 0, then shows that camera's title and loads
 * its params; with exactly one camera nothing changes.
 */
package app.systemset.listener;

import android.view.View;

import com.melratro.moldmonitor.R;

public class MonitorPageClickListener implements View.OnClickListener {
    public final CameraParamPage page;

    public MonitorPageClickListener(CameraParamPage advancedSettingsFragment) {
        this.page = advancedSettingsFragment;
    }

    @Override
    public void onClick(View view) {
        if (page.mCameras.size() != 1) {
            int next = page.cameraIndex + 1;
            page.cameraIndex = next;
            // With three cameras, index 2 becomes 3 and wraps back to 0.
            if (next >= page.mCameras.size()) {
                page.cameraIndex = 0;
            }
            page.curCameraInfoText.setText(page.getResources().getStringArray(R.array.tv_camera_top_bar_monitor_page)[page.cameraIndex]);
            page.loadCameraParams();
        }
    }
}
