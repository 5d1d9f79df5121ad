/*
 * Handles double taps on menu items for the OK record view. Position 0 cycles the menu bar's
 * display mode and position 1 cycles its detect mode. Any other position is ignored.
 */
package app.monitor.listener2;

import app.monitor.adapter.PageMenuAdapter;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

/**
 * 菜单项双击事件
 */
public class MenuBarModeListener implements PageMenuAdapter.DoubleTapListener {

    public final MonitorPageMenuBar menuBar;

    /**
     * 构造方法
     *
     * @param menuBar 监控页面 menuBar
     */
    public MenuBarModeListener(MonitorPageMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void onItemDoubleTap(int position) {
        switch (position) {
            case 0: // 查阅
                menuBar.cycleDisplayModeFromOkRecord();
                break;
            case 1: // 检测
                menuBar.cycleDetectModeForOkRecord();
                break;
        }
    }
}
