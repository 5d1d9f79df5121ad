package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

import java.util.function.BiConsumer;

/**
 * Passes each monitor and its detect state to MonitorGroupLayout.onReceiveDetectResult; arguments of other
 * types make the casts throw.
 */
public final class GroupUpdateConsumer implements BiConsumer {
   public final MonitorGroupLayout layout;
   
   @Override
   public final void accept(final Object monitor, final Object state) {
      MonitorGroupLayout.onReceiveDetectResult(this.layout, (SmartMonitor)monitor, (SmartMonitor.DetectState)state);
   }
   
   public GroupUpdateConsumer(MonitorGroupLayout layout) {
      this.layout = layout;
   }
}
