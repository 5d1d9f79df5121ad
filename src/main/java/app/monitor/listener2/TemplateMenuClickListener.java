package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import app.monitor.adapter.PageMenuAdapter;

/**
 * Menu clicks in the template display mode (0); the value is the item's action code.
 */
public class TemplateMenuClickListener implements PageMenuAdapter.ItemClickListener {
    public final MonitorPageMenuBar menuBar;

    public TemplateMenuClickListener(MonitorPageMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    @Override
    public void onItemClick(int value) {
        switch (value) {
            case 0:
                menuBar.toggleDisplayModeMenuForTemplate();
                return;
            case 1:
                menuBar.toggleDetectModeMenuForTemplate();
                return;
            case 2:
                menuBar.toggleAreaSetMenu();
                return;
            case 3:
                menuBar.showPreviousTemplatePicture();
                return;
            case 4:
                menuBar.showNextTemplatePicture();
                return;
            case 5:
                menuBar.deleteCurrentTemplate();
                return;
            case 9:
                menuBar.switchToFirstView();
                return;
            default:
                return;
        }
    }
}
