package app.monitor.model;

/**
 * One IO signal lamp of the monitor page's top bar; checked lights the lamp.
 */
public class IoSignalItem {
    public String title;
    public int icon;
    public boolean checked;

    public IoSignalItem(String title, int icon, boolean checked) {
        this.title = title;
        this.icon = icon;
        this.checked = checked;
    }
}
