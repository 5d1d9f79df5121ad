/*
 * Tap handler that maps page-menu indices to OK-record actions. Index 0 shows the display-mode
 * menu, 1 toggles the detect-mode menu, and 3 and 4 step to the previous and next picture.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import app.monitor.adapter.PageMenuAdapter;

public class MenuBarTabListener implements PageMenuAdapter.ItemClickListener {
    public final MonitorPageMenuBar menuBar;

    public MenuBarTabListener(MonitorPageMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void onItemClick(int index) {
        // Index 2, and any value not listed, passes through with no action.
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
