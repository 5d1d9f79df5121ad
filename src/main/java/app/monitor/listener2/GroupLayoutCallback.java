package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.monitor.callback.GridChangeListener;
import app.monitor.layout.MonitorView;

public class GroupLayoutCallback implements MonitorView.OnPictureDisplayInfoChangedListener {
    public final MonitorGroupLayout layout;

    public GroupLayoutCallback(MonitorGroupLayout layout) {
        this.layout = layout;
    }

    public void onPictureDisplayInfoChanged(int index, int total) {
        MonitorGroupLayout.DisplayPictureInfoChangedListener listener = this.layout.displayPictureListener;
        // Without a registered listener nothing displays the picture counter, so the call is dropped.
        // The cast assumes the listener is a GridChangeListener.
        if (listener == null) {
            return;
        }
        ((GridChangeListener) listener).activity.topBar.updateAreaSetText(index, total);
    }
}
