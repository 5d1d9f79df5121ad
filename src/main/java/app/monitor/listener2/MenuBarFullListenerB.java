/*
 * Routes item taps from a page menu to the menu bar's NG record actions. 0 opens the display mode
 * menu, 1 toggles detect mode, 3 goes back one picture and 4 goes forward one. Any other position,
 * 2 included, is ignored.
 */
package app.monitor.listener2;

import app.monitor.adapter.PageMenuAdapter;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

public class MenuBarFullListenerB implements PageMenuAdapter.ItemClickListener {

    public final MonitorPageMenuBar menuBar;

    public MenuBarFullListenerB(MonitorPageMenuBar menuBar) {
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
