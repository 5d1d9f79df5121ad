package app.monitor.model;

/**
 * One row of the monitor page's secondary menu popup; value is the action code passed to the
 * click listener.
 */
public class SecondMenuItem {
    public String title;
    public int icon;
    public boolean selected;
    public int value;

    public SecondMenuItem(String title, int icon, boolean selected, int value) {
        this.title = title;
        this.icon = icon;
        this.selected = selected;
        this.value = value;
    }
}
