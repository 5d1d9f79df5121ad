/*
 * Maps single taps on the recent-NG menu bar to actions by item position. These are toggling the
 * display-mode or detect-mode menu, stepping back or forward through recent NG pictures, and
 * adding a template from an NG picture.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import app.monitor.adapter.PageMenuAdapter;

// 实现菜单栏单击监听
public class MenuItemListener implements PageMenuAdapter.ItemClickListener {
    public final MonitorPageMenuBar menuBar;

    public MenuItemListener(MonitorPageMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void onItemClick(int position) {
        // Positions 2 and 5 have no case, so taps on them do nothing, as do any other positions.
        switch (position) {
            case 0:
                menuBar.toggleDisplayModeMenuForRecentNg();
                break;
            case 1:
                menuBar.toggleDetectModeMenuForRecentNg();
                break;
            case 3:
                menuBar.showPreviousRecentNgPicture();
                break;
            case 4:
                menuBar.showNextRecentNgPicture();
                break;
            case 6:
                menuBar.addTemplateFromNgPicture();
                break;
        }
    }
}
