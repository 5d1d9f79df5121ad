/*
 * Background job that sends a forceRestore request for one group layout and then hands all view
 * work to the layout's uiHandler. On success it schedules a check three seconds later; on failure
 * the same check runs at once. In both cases a last task clears the layout's socketRequestPending
 * flag. Each posted task first returns early if the activity is finishing, so none of them touch a
 * closing screen.
 */
package app.monitor.listener2;

import android.app.Activity;
import android.os.Handler;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;

public class DelayedUnlockTask implements Runnable {
    public final MonitorGroupLayout layout;
    public final String requestParam;

    public DelayedUnlockTask(MonitorGroupLayout layout, String requestParam) {
        this.layout = layout;
        this.requestParam = requestParam;
    }

    @Override
    public void run() {
        try {
            SmartMonitor.ServerApi serverApi = layout.mainMonitor.serverApi;
            String requestParam = this.requestParam;
            // The server call runs on whatever thread runs this task; anything it throws is
            // handled by the catch below instead of reaching the caller.
            serverApi.forceRestore(requestParam);
            
            // Waits 3000 ms after the request so the state has time to change before it is
            // checked.
            layout.uiHandler.postDelayed(new TimeoutTask(layout), 3000);
            
        } catch (Exception ex) {
            ex.printStackTrace();
            MonitorGroupLayout layout = this.layout;
            Handler handler = layout.uiHandler;
            // On failure the check is posted with no delay, so it runs before the ArgsTask posted
            // by the finally block.
            handler.post(new TimeoutTask2(layout));
        } finally {
            // Runs on both paths, so socketRequestPending is always cleared once the request has
            // finished or failed.
            Handler handler = layout.uiHandler;
            handler.post(new ArgsTask(layout));
        }
    }
    
    /**
     * Delayed check after a successful request: if stateCode is still -2 it shows the process
     * abnormal dialog.
     */
    private static final class TimeoutTask implements Runnable {
        private final MonitorGroupLayout layout;
        public TimeoutTask(MonitorGroupLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            
            MonitorGroupLayout ItemView2 = this.layout;
            Activity activity = (Activity) ItemView2.context;
            if (activity.isFinishing()) {
                return;
            }
            if ( ItemView2.detectConfig.stateCode == -2) {
                MonitorGroupLayout layout = this.layout;
                String string3 = layout.getContext()
                        .getString(R.string.tv_message_not_check_this_module_fail_AbnormalDialog);
                layout.showProcessAbnormalDialog(string3);
            }
        }
    }
    /**
     * Same check as TimeoutTask, used on the failure path; here the context is cast to
     * MonitorActivity, so it must be one.
     */
    private static final class TimeoutTask2 implements Runnable {
        private final MonitorGroupLayout layout;

        public TimeoutTask2(MonitorGroupLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            MonitorGroupLayout ItemView2 = this.layout;
            MonitorActivity activity = (MonitorActivity) ItemView2.context;
            if (activity.isFinishing()) {
                return;
            }
            if (ItemView2.detectConfig.stateCode == -2) {
                MonitorGroupLayout layout = this.layout;
                String string3 = layout.getContext()
                        .getString(R.string.tv_message_not_check_this_module_fail_AbnormalDialog);
                layout.showProcessAbnormalDialog(string3);
            }
        }
    }
    
   /**
    * Final step on both paths: clears the pending flag on the UI thread unless the activity is
    * finishing.
    */
   private static final class ArgsTask implements Runnable {

      private final MonitorGroupLayout layout;

      public ArgsTask(MonitorGroupLayout layout) {
         this.layout = layout;
      }

      @Override
      public void run() {

         MonitorGroupLayout ItemView2 = this.layout;
         Activity activity = (Activity) ItemView2.context;
         if (activity.isFinishing()) {
            return;
         }
         ItemView2.socketRequestPending = false;
      }
   }
}
