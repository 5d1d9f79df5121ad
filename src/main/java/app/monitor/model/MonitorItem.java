package app.monitor.model;

/**
 * One camera button of a top bar's camera switch list; index is the camera index it selects
 * (-1 for "all").
 */
public class MonitorItem {
    public String title;
    public boolean selected;
    public int icon;
    public int index;

    public MonitorItem(String title, boolean selected, int icon, int index) {
        this.title = title;
        this.selected = selected;
        this.icon = icon;
        this.index = index;
    }
}
