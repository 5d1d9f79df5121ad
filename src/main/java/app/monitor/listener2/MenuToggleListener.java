/*
 * Maps double taps on the recent-NG menu bar to actions. Position 0 cycles the display mode,
 * position 1 cycles the detect mode, and other positions are ignored, matching
 * MenuActionListener's use of positions for templates.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import app.monitor.adapter.PageMenuAdapter;

// 实现菜单栏双击监听
public class MenuToggleListener implements PageMenuAdapter.DoubleTapListener {
    public final MonitorPageMenuBar menuBar;

    public MenuToggleListener(MonitorPageMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void onItemDoubleTap(int position) {
        switch (position) {
            case 0:
                menuBar.cycleDisplayModeFromRecentNg();
                break;
            case 1:
                menuBar.cycleDetectModeForRecentNg();
                break;
        }
    }
}
