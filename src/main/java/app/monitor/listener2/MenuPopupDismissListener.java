package app.monitor.listener2;

import android.widget.PopupWindow;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import java.util.List;

import app.monitor.model.MenuItemState;

public class MenuPopupDismissListener implements PopupWindow.OnDismissListener {
    public final MonitorPageMenuBar menuBar;

    public MenuPopupDismissListener(MonitorPageMenuBar parent) {
        this.menuBar = parent;
    }

    // implements PopupWindow.OnDismissListener
    @Override
    public void onDismiss() {
        // Dismissal unchecks every itemType 2 entry. It then resets the popup reference and the
        // showing flag, so the next open starts fresh.
        List<MenuItemState> menuItems = this.menuBar.menuItems;
        for (MenuItemState item : menuItems) {
            if (item.itemType == 2) {
                item.checked = false;
            }
        }
        this.menuBar.menuAdapter.a_4.b();
        this.menuBar.secMenuPopup = null;
        this.menuBar.secMenuShowing = false;
    }
}
