/*
 * Shared stateless consumer that copies a detect result onto its monitor: the current detect index
 * when a ROI failed, otherwise -1.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

import java.util.function.BiConsumer;

// 赋值检测结果
public final class DetectResultConsumer implements BiConsumer {
   public static final DetectResultConsumer INSTANCE = new DetectResultConsumer();

   @Override
   public final void accept(final Object monitorObject, final Object stateObject) {
      SmartMonitor monitor = (SmartMonitor)monitorObject;
      SmartMonitor.DetectState state = (SmartMonitor.DetectState)stateObject;
      int initialIndex = MonitorGroupLayout.INITIAL_INDEX;
      boolean hasFailedRoi = state.hasFaildRoi;
      int index = state.curDetect;
      // Example: a state with a failed ROI and curDetect 4 sets detectState to 4; the same state
      // with no failed ROI sets it to -1.
      if (hasFailedRoi) {
          monitor.detectState = index;
      } else {
         monitor.detectState = -1;
      }
   }
}
