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
        // Dismissal unselects every value 2 entry. It then resets the popup reference and the
        // showing flag, so the next open starts fresh.
        List<MenuItemState> menuItems = this.menuBar.menuItems;
        for (MenuItemState item : menuItems) {
            if (item.value == 2) {
                item.selected = false;
            }
        }
        this.menuBar.menuAdapter.notifyDataSetChanged();
        this.menuBar.secMenuPopup = null;
        this.menuBar.secMenuShowing = false;
    }
}
