/*
 * Double-tap handler for the page menu. Index 0 cycles the OK-record display mode, index 1 cycles
 * the detect mode, and any other index does nothing.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import app.monitor.adapter.PageMenuAdapter;

public class MenuBarItemListener implements PageMenuAdapter.DoubleTapListener {

    public final MonitorPageMenuBar menuBar;

    public MenuBarItemListener(MonitorPageMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void onItemDoubleTap(int index) {
        switch (index) {
            case 0:
                menuBar.cycleDisplayModeFromOkRecord();
                break;
            case 1:
                menuBar.cycleDetectModeForOkRecord();
                break;
        }
    }
}
