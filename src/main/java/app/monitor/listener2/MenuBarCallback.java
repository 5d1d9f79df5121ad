/*
 * Maps single taps on the recent NG page menu to menu bar actions by position.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageMenuBar;

import app.monitor.adapter.PageMenuAdapter;

public class MenuBarCallback implements PageMenuAdapter.ItemClickListener {
   public final MonitorPageMenuBar menuBar;

   public MenuBarCallback(MonitorPageMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   @Override
   public void onItemClick(int position) {
      MonitorPageMenuBar menuBar;
      // Position 0 toggles the display mode menu, 1 the detect mode menu, 3 and 4 step to the
      // previous or next NG picture, and 6 adds a template from it; 2, 5 and any other position do
      // nothing.
      switch(position) {
      case 0:
         menuBar = this.menuBar;
         menuBar.toggleDisplayModeMenuForRecentNg();
         return;
      case 1:
         menuBar = this.menuBar;
         menuBar.toggleDetectModeMenuForRecentNg();
         return;
      case 2:
      case 5:
      default:
         return;
      case 3:
         menuBar = this.menuBar;
         menuBar.showPreviousRecentNgPicture();
         return;
      case 4:
         menuBar = this.menuBar;
         menuBar.showNextRecentNgPicture();
         return;
      case 6:
         menuBar = this.menuBar;
         // Last case, so no return is needed to leave the switch.
         menuBar.addTemplateFromNgPicture();
      }
   }
}
