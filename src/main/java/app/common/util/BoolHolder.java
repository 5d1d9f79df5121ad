package app.common.util;

/**
 * A boolean that worker tasks share and set (success / failure flags).
 */
public class BoolHolder {
    public boolean value;

    public BoolHolder(boolean value) {
        this.value = value;
    }
}
