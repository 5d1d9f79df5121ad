/*
 * Maps taps on the monitor page's main menu items to menu bar actions for NG records. Position 0
 * shows the display mode menu, 1 toggles the detect mode menu, and 3 and 4 step to the previous
 * and next picture. Position 2 and any other position do nothing.
 */
package app.monitor.listener2;

import app.monitor.adapter.PageMenuAdapter;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

/**
 * 监控界面主菜单项点击事件
 */
public class MenuBarFullListener implements PageMenuAdapter.ItemClickListener {

    public final MonitorPageMenuBar menuBar;

    /**
     * 构造方法
     *
     * @param menuBar 监控页面 menuBar
     */
    public MenuBarFullListener(MonitorPageMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0: // 区域设置
                menuBar.showDisplayModeMenuForNgRecord();
                break;
            case 1: // 模式切换
                menuBar.toggleDetectModeMenuForNgRecord();
                break;
            case 3: // 上一幅图
                menuBar.showPreviousNgRecordPicture();
                break;
            case 4: // 下一幅图
                menuBar.showNextNgRecordPicture();
                break;
        }
    }
}
