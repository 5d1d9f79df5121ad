/*
 * Mutable holder pairing an integer index with a checked flag; the empty constructor leaves index
 * 0 and checked false.
 */
package app.arrange.data;

public class ItemState {
    public int index = 0;
    public boolean checked = false;

    public ItemState() {

    }

    public ItemState(int index, boolean checked) {
        this.index = index;
        this.checked = checked;
    }
}
