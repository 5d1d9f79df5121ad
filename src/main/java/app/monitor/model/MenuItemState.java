package app.monitor.model;

/**
 * One entry of the monitor page's right menu bar.
 * value is the action code passed to the click listeners; viewType 0 is a press item, 1 a
 * select item, which shows selected.
 */
public class MenuItemState {
    public String title;
    public int icon;
    public int value;
    public int viewType;
    public boolean selected;

    public MenuItemState(String title, int icon, int value, int viewType) {
        this(title, icon, value, viewType, false);
    }

    public MenuItemState(String title, int icon, int value, int viewType, boolean selected) {
        this.title = title;
        this.icon = icon;
        this.value = value;
        this.viewType = viewType;
        this.selected = selected;
    }
}
