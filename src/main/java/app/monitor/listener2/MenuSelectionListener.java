/*
 * Maps a double tap in the page menu to a cycle on the menu bar. Item 0 cycles the display mode
 * from the template, item 1 cycles the detect mode for the template, and any other index does
 * nothing.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import app.monitor.adapter.PageMenuAdapter;

public class MenuSelectionListener implements PageMenuAdapter.DoubleTapListener {
    public final MonitorPageMenuBar menuBar;

    public MenuSelectionListener(MonitorPageMenuBar parent) {
        this.menuBar = parent;
    }

    // implements PageMenuAdapter.DoubleTapListener
    @Override
    public void onItemDoubleTap(int index) {
        if (index != 0) {
            if (index == 1) {
                this.menuBar.cycleDetectModeForTemplate();
            }
        } else {
            this.menuBar.cycleDisplayModeFromTemplate();
        }
    }
}
