/*
 * Mutable holder of a name with two integer values, all set together by its one constructor.
 */
package app.arrange.data;

public class NamedValue {
    public String name;
    public int value;
    public int extra;

    public NamedValue(String name, int value, int extra) {
        this.name = name;
        this.value = value;
        this.extra = extra;
    }
}
