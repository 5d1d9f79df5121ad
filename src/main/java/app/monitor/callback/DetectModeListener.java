/*
 * Keeps the menu bar in step with the group layout's detect mode: it passes the new mode on, then
 * rebuilds whichever area menu fits the current machine's program logic.
 */
package app.monitor.callback;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

    public class DetectModeListener implements MonitorGroupLayout.DetectModeChangedListener {
        public final MonitorActivity activity;

        public DetectModeListener(final MonitorActivity activity) {
            this.activity = activity;
        }

        public void onDetectModeChanged(final int detectMode) {
            this.activity.menuBar.setDetectMode(detectMode);
            // Program logic 2 gets the dual-table variant of the area menu; every other value gets
            // the single-area menu.
            if (this.activity.currentMachine.params.programLogic == 2) {
                this.activity.menuBar.buildDualTableAreaSetMenu();
            } else {
                this.activity.menuBar.buildAreaSetMenu();
            }
        }
    }
