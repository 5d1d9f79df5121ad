/*
 * Pairs a group layout with one of its monitors as a SmartMonitor.StatusMarker; both references
 * are fixed when it is built.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

/**
 * Declares no methods beyond its constructor, so each object only holds its layout and monitor.
 */
public class GroupCallbackAdapter implements SmartMonitor.StatusMarker {
    public final MonitorGroupLayout layout;
    public final SmartMonitor item;
    
    public GroupCallbackAdapter(MonitorGroupLayout layout, SmartMonitor smartMonitor) {
        this.layout = layout;
        this.item = smartMonitor;
    }
}
