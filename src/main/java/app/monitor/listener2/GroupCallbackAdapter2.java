/*
 * Pairs a group layout with one of its monitors as a SmartMonitor.ResultMarker; both references
 * are fixed when it is built.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

/**
 * Declares no methods beyond its constructor, so each object only holds its layout and monitor.
 */
public class GroupCallbackAdapter2 implements SmartMonitor.ResultMarker {
    public final MonitorGroupLayout layout;
    public final SmartMonitor item;
    public GroupCallbackAdapter2(MonitorGroupLayout layout, SmartMonitor smartMonitor) {
        this.layout = layout;
        this.item = smartMonitor;
    }
}
