/*
 * Returns the camera parameter page from simple mode to normal mode on click, reaching the page
 * through the top bar's simpleModeListener cast to SystemConfigTopBarListener.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigTopBar;

import app.systemset.listener.CameraParamPage;
import app.systemset.listener.SystemConfigTopBarListener;

public class SystemConfigEnterPageClickListener implements View.OnClickListener {
    public final SystemConfigTopBar topBar;

    public SystemConfigEnterPageClickListener(SystemConfigTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        if (topBar.simpleModeListener != null) {
            CameraParamPage page = ((SystemConfigTopBarListener) topBar.simpleModeListener).page;
            page.leftBar.setVisibility(View.VISIBLE);
            SystemSetActivity activity = page.activityRef.get();
            // The activity background and page scroll become opaque again, and pager swiping is
            // re-enabled.
            activity.setBackgroundHidden(false);
            page.setScrollTransparent(false);
            activity.fragmentPager.setUserInputEnabled(true);
            // The top bar gets mode 0 before it re-inflates. The page then takes mode 0, binds the
            // normal params and sets normal visibility, in that order.
            page.topBar.setDisplayMode(0);
            page.topBar.inflateLayout();
            page.switchMode(0);
            page.bindNormalParams();
            page.setNormalVisibility();
            // The max-monitor change listener is removed when leaving simple mode.
            page.monitorLayout.setOnShowMaxMonitorChangedOnSystemConfigActivityListener(null);
        }
    }
}
