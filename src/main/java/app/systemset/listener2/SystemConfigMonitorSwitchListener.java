/*
 * Handles a monitor picked in the switch menu. When the simple-mode listener is set, the camera
 * page selects and loads params for a newly chosen camera. The top bar then marks only the items
 * matching the chosen index as selected.
 */
package app.systemset.listener2;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigTopBar;

import app.monitor.adapter.SwitchMenuAdapter;
import app.monitor.model.MonitorItem;
import app.systemset.listener.CameraParamPage;
import app.systemset.listener.SystemConfigTopBarListener;

public class SystemConfigMonitorSwitchListener implements SwitchMenuAdapter.SwitchListener {
    public final SystemConfigTopBar topBar;

    public SystemConfigMonitorSwitchListener(SystemConfigTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onItemSelected(int index) {
        if (topBar.simpleModeListener != null) {
            CameraParamPage page = ((SystemConfigTopBarListener) topBar.simpleModeListener).page;
            // Picking the camera already shown skips the reload.
            if (index != page.cameraIndex) {
                page.cameraIndex = index;
                page.monitorLayout.selectMonitor(index);
                page.loadCameraParams();
            }
        }

        // The top bar tracks its own index apart from page.cameraIndex, and skips the menu refresh
        // only when it already shows this index.
        if (index == topBar.showMaxMonitorIndex) {
            return;
        }
        topBar.showMaxMonitorIndex = index;
        // Every item is rewritten, so only items whose index equals the chosen one stay selected.
        for (MonitorItem item : topBar.monitorItems) {
            if (item.index == index) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
        topBar.monitorAdapter.notifyDataSetChanged();
    }
}
