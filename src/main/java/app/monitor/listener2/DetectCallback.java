/*
 * Run-state listener for one monitor in a group layout: each report first updates the activity top
 * bar when the monitor is running, then refreshes the layout's run state and the monitor's view
 * state.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;

import app.camera.model.SmartMonitor;
import app.monitor.callback.MonitorLayoutListener8;

public class DetectCallback implements SmartMonitor.RunStateListener {
   public final SmartMonitor item;
   public final MonitorGroupLayout layout;
   
   public DetectCallback(MonitorGroupLayout layout, SmartMonitor smartMonitor) {
      this.layout = layout;
      this.item = smartMonitor;
   }
   
   @Override
   public void onRunState(SmartMonitor.MonitorState runState) {
      MonitorGroupLayout.MainRunStateListener mainRunStateListener;
      // Only a running monitor forwards its IO signals and duty cycle to the activity's top bar
      if (this.item.running) {
         mainRunStateListener = this.layout.mainRunStateListener;
         if (mainRunStateListener != null) {
            // The stored listener is cast to MonitorLayoutListener8, so any other listener type
            // throws ClassCastException here.
            MonitorActivity activity = ((MonitorLayoutListener8) mainRunStateListener).activity;
            activity.topBar.updateIoSignals(runState.ioInput, runState.ioOutput);
            activity.topBar.setDutyCycle(runState.dutyCycle);
         }
      }

      MonitorGroupLayout layout = this.layout;
      SmartMonitor module = this.item;
      int initialIndex = MonitorGroupLayout.INITIAL_INDEX;
      // These two updates run for every report, whether or not the monitor is running; the run
      // state is updated before the view state.
      layout.updateRunState(module, runState);
      layout.updateMonitorViewState(this.item, runState);
   }
}
