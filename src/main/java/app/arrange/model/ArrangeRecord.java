/*
 * Mutable holder of one history row's machine id, time, type and info strings.
 */
package app.arrange.model;

public class ArrangeRecord {
    public String machineId;
    public String time;
    public String type;
    public String info;
}
