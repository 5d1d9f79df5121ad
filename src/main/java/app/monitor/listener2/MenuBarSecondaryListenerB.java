/*
 * Same double-tap routing for NG records. 0 cycles display mode and 1 cycles detect mode on the
 * stored menu bar, with no default branch.
 */
package app.monitor.listener2;

import app.monitor.adapter.PageMenuAdapter;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

public class MenuBarSecondaryListenerB implements PageMenuAdapter.DoubleTapListener {

    public final MonitorPageMenuBar menuBar;

    public MenuBarSecondaryListenerB(MonitorPageMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void onItemDoubleTap(int position) {
        switch (position) {
            case 0: // 查阅
                menuBar.cycleDisplayModeFromNgRecord();
                break;
            case 1: // 检测
                menuBar.cycleDetectModeForNgRecord();
                break;
        }
    }
}
