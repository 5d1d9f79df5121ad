/*
 * Runnable that forwards one ROI mask result to MonitorGroupLayout.onReceiveMaskResult, using the
 * layout and item held by the owner's resultMarker. That marker must be a GroupCallbackAdapter2,
 * or the cast throws; a null marker skips delivery.
 */
package app.camera.model;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.monitor.listener2.GroupCallbackAdapter2;

    public class MonitorRefreshTask implements Runnable {
        public final SmartMonitor owner;
        public final SmartMonitor.RoiMaskResult mask;
        public MonitorRefreshTask(SmartMonitor owner, SmartMonitor.RoiMaskResult mask) {
            this.owner = owner; this.mask = mask;
        }
        @Override
        public void run() {
            if (owner.resultMarker != null) {
                GroupCallbackAdapter2 adapter = (GroupCallbackAdapter2) owner.resultMarker;
                MonitorGroupLayout.onReceiveMaskResult(adapter.layout, adapter.item, mask);
            }
        }
    }
