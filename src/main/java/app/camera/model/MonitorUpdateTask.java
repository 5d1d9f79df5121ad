/*
 * Runnable that passes one detection state to MonitorGroupLayout.onReceiveDetectResult, using the
 * layout and item of the owner's statusMarker cast to GroupCallbackAdapter. Delivery is skipped
 * when the marker is null or when owner.initialized is true, both checked only when the task runs.
 */
package app.camera.model;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.monitor.listener2.GroupCallbackAdapter;

    public class MonitorUpdateTask implements Runnable {
        public final SmartMonitor             owner;
        public final SmartMonitor.DetectState update;

        public MonitorUpdateTask(SmartMonitor owner, SmartMonitor.DetectState update) {
            this.owner  = owner;
            this.update = update;
        }

        @Override
        public void run() {
            if (owner.statusMarker != null && !owner.initialized) {
                GroupCallbackAdapter adapter = (GroupCallbackAdapter) owner.statusMarker;
                MonitorGroupLayout.onReceiveDetectResult(adapter.layout, adapter.item, update);
            }
        }
    }
