/*
 * Single-tap-up listener for monitor views; it holds a reference to the group layout in a final
 * field.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.monitor.layout.MonitorView;

public class MonitorLayoutListener implements MonitorView.OnSingleTapUpListener {
    @SuppressWarnings("unused")
    public final MonitorGroupLayout layout;

    public MonitorLayoutListener(MonitorGroupLayout layout) {
        this.layout = layout;
    }
}
