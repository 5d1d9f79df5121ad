/*
 * Plain mutable holder that pairs a label string with an integer index.
 */
package app.arrange.data;

public class IndexedLabel {
    public String label;
    public int index = -1;

    public IndexedLabel(String label, int index) {
        this.label = label;
        this.index = index;
    }
}
