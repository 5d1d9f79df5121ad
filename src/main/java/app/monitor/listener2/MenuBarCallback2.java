/*
 * Maps double taps on the recent NG page menu by position: 0 cycles the display mode, 1 cycles the
 * detect mode, and every other position is ignored.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import app.monitor.adapter.PageMenuAdapter;

public class MenuBarCallback2 implements PageMenuAdapter.DoubleTapListener {
   public final MonitorPageMenuBar menuBar;

   public MenuBarCallback2(MonitorPageMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   @Override
   public void onItemDoubleTap(int position) {
      switch(position) {
      case 0:
         this.menuBar.cycleDisplayModeFromRecentNg();
         break;
      case 1:
         this.menuBar.cycleDetectModeForRecentNg();
      }

   }
}
