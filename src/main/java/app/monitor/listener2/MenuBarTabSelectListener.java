/*
 * Tap handler with the same mapping as MenuBarTabListener. Index 0 opens the OK-record
 * display-mode menu, 1 toggles the detect-mode menu, 3 shows the previous picture and 4 shows the
 * next one.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import app.monitor.adapter.PageMenuAdapter;

/**
 * pagerMenuBar tab按钮事件
 */
public class MenuBarTabSelectListener implements PageMenuAdapter.ItemClickListener {
    public final MonitorPageMenuBar menuBar;

    public MenuBarTabSelectListener(MonitorPageMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void onItemClick(int index) {
        // Indices not listed here, such as 2, are ignored.
        switch (index) {
            case 0:
                menuBar.showDisplayModeMenuForOkRecord();
                break;
            case 1:
                menuBar.toggleDetectModeMenuForOkRecord();
                break;
            case 3:
                menuBar.showPreviousOkRecordPicture();
                break;
            case 4:
                menuBar.showNextOkRecordPicture();
                break;
        }
    }

}
