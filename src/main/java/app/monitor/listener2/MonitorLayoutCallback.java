/*
 * Holds a group layout as a MonitorView.OnROIDrawStatusChangedListener; it declares no methods
 * beyond its constructor.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.monitor.layout.MonitorView;

public class MonitorLayoutCallback implements MonitorView.OnROIDrawStatusChangedListener {
    public final MonitorGroupLayout layout;
    public MonitorLayoutCallback(MonitorGroupLayout layout) {
        this.layout = layout;
    }
}
