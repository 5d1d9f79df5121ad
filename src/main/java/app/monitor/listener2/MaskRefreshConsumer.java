/*
 * Consumer that redraws one monitor's view for a new detect state: it swaps in the state's ROI
 * array, marks pass or fail, and invalidates the mask view and the monitor view.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

import java.util.function.BiConsumer;

public final class MaskRefreshConsumer implements BiConsumer {
   public final MonitorGroupLayout owner;

   @Override
   public final void accept(final Object monitorObject, final Object stateObject) {
      SmartMonitor monitor = (SmartMonitor)monitorObject;
      SmartMonitor.DetectState state = (SmartMonitor.DetectState)stateObject;
      MonitorGroupLayout layout =  this.owner;
      // The list index is reused for monitorViews, so both must be in the same order; a monitor
      // not in the list gives -1 and the array access throws.
      int index = layout.smartMonitors.indexOf(monitor);
      // The mask's ROI array is cleared before the new array is set.
      layout.monitorViews[index].getMaskView().setROIArray(null);
      layout.monitorViews[index].getMaskView().setROIArray(state.rois);
      layout.monitorViews[index].maskView.invalidate();
      boolean hasFailedRoi = state.hasFaildRoi;
      // Flag 1 means no ROI failed, 0 means at least one did.
      int flag = !hasFailedRoi ? 1 : 0;
      layout.monitorViews[index].setDetectResultFlag(flag);
      layout.monitorViews[index].invalidate();
   }

   public MaskRefreshConsumer(MonitorGroupLayout owner) {
      this.owner = owner;
   }
}
