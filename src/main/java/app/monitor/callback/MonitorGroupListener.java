/*
 * Reacts when the monitor group layout reports a new show-max position, keeping the activity's top
 * bar and menu bar in step. It records the position on the top bar and closes the secondary menu
 * and the warning message. It then copies the group layout's display mode, detect mode, NG flag
 * and ROI draw type into the menu bar, and rebuilds the area-set menu.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

public class MonitorGroupListener implements MonitorGroupLayout.ShowMaxMonitorChangedListener {
    public final MonitorActivity activity;

    public MonitorGroupListener(MonitorActivity activity) {
        this.activity = activity;
    }

    public void onShowMaxChanged(int pos) {
        MonitorActivity mainActivity = this.activity;
        mainActivity.topBar.setShowMaxMonitorIndex(pos);
        mainActivity.menuBar.dismissSecMenu();
        mainActivity.topBar.dismissWarnMessage();

        // All four states are read after the new position is passed to the top bar, and they are
        // pushed to the menu bar before either area-set menu is built.
        int displayMode = mainActivity.groupLayout.getDisplayMode();
        int detectMode = mainActivity.groupLayout.getDetectMode();
        int currentDrawROIType = mainActivity.groupLayout.getCurrentDrawROIType();
        boolean hasNGMonitor = mainActivity.groupLayout.hasNGMonitor();
        mainActivity.menuBar.setDisplayMode(displayMode);
        mainActivity.menuBar.setDetectMode(detectMode);
        mainActivity.menuBar.setHasNG(hasNGMonitor);
        mainActivity.menuBar.setCurrentDrawROIType(currentDrawROIType);

        // Only programLogic 2 shows the dual-table menu; every other value shows the single-table menu.
        if (mainActivity.currentMachine.params.programLogic != 2) {
            mainActivity.menuBar.buildAreaSetMenu();
        } else {
            mainActivity.menuBar.buildDualTableAreaSetMenu();
        }
    }

}
