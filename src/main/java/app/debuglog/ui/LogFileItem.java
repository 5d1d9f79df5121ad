/*
 * Row model for the log list: a file name and whether it is highlighted.
 */
package app.debuglog.ui;

public class LogFileItem {

    public String name;
    public boolean selected;

    public LogFileItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
