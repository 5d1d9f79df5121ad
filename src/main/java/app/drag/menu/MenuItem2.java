/*
 * One side-menu entry: label, icon resource, selection flag and an id that the menu click also
 * uses as a page index.
 */
package app.drag.menu;

public class MenuItem2 {
    public String text;
    public int iconRes;
    public boolean selected=false;
    public int id;
    public MenuItem2(String text, int iconRes, boolean selected, int id) {
        super();
        this.text = text;
        this.iconRes = iconRes;
        this.selected = selected;
        this.id = id;
    }
}
