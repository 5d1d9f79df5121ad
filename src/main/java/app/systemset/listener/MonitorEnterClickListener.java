/*
 * Puts the camera parameter page into its single-camera view for the current cameraIndex. It hides
 * the left bar and the activity background and stops pager swiping. It sets the top bar and the
 * page to mode 1 focused on that camera and binds its simple params. It then installs listeners
 * for the top bar's simple-mode button and for enlarged-monitor changes.
 */
package app.systemset.listener;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class MonitorEnterClickListener implements View.OnClickListener {
    public final CameraParamPage page;

    public MonitorEnterClickListener(CameraParamPage cameraParameterFragment) {
        this.page = cameraParameterFragment;
    }

    @Override
    public void onClick(View view) {
        page.leftBar.setVisibility(View.GONE);
        SystemSetActivity systemSetActivity = page.activityRef.get();
        systemSetActivity.setBackgroundHidden(true);
        page.setScrollTransparent(true);
        systemSetActivity.fragmentPager.setUserInputEnabled(false);
        page.topBar.setDisplayMode(1);
        page.topBar.inflateLayout();
        page.topBar.setShowMaxMonitorIndex(page.cameraIndex);
        page.topBar.setOnSimpleModeButtonClickListener(new SystemConfigTopBarListener(page));
        page.monitorLayout.selectMonitor(page.cameraIndex);
        page.switchMode(1);
        page.setSimpleVisibility();
        page.bindSimpleParams();
        page.monitorLayout.setOnShowMaxMonitorChangedOnSystemConfigActivityListener(new GroupLayoutCallback(page));
    }


}
