/*
 * A labelled integer value paired with a checked flag, all set through the constructor.
 */
package app.model;

public class Record2 {
    public String label;
    public boolean checked;
    public int value;

    public Record2(String label, boolean checked, int value) {
        this.label = label;
        this.checked = checked;
        this.value = value;
    }
}
