/*
 * A named choice together with whether it is currently selected.
 */
package app.model;

public class Option {
    public String name;
    public boolean selected;

    public Option(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
