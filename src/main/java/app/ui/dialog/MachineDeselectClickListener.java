/*
 * Clears the check marks on the machines in the left bar's current list and returns the bar to
 * display mode 0. Only the two list categories 0 and 1 are handled, and any other value does
 * nothing. The bar's button listener is cast to LeftBarListener to reach the main activity, which
 * owns both machine lists. The listener never touches the user's saved machine list.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

import app.camera.model.Machine;
import app.mainpage.listener.LeftBarListener;

public class MachineDeselectClickListener implements View.OnClickListener {
    private final MainPageLeftBar bar;

    public MachineDeselectClickListener(MainPageLeftBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        // Category 1 works on the activity's full machine list, where the connected flag is used
        // as the tick shown while picking.
        if (bar.displayMachineCategory == 1) {
            // With no button listener there is no way to reach the activity, so the click is
            // dropped.
            if (bar.buttonClickListener == null) {
                return;
            }
            MainActivity activity = ((LeftBarListener) bar.buttonClickListener).activity;
            for (Machine machine : activity.machines) {
                machine.connected = false;
            }
            // The display mode is reset before refreshAdapter so the redrawn rows come back with
            // every tick cleared.
            activity.leftBar.setDisplayMode(0);
            activity.leftBar.refreshAdapter();
            return;
        }
        // Category 0 works on the user's selected machines instead, so ticks made in the other
        // list are left as they are.
        if (bar.displayMachineCategory == 0) {
            if (bar.buttonClickListener == null) {
                return;
            }
            MainActivity activity = ((LeftBarListener) bar.buttonClickListener).activity;
            for (Machine machine : activity.selectedMachines) {
                machine.connected = false;
            }
            activity.leftBar.setDisplayMode(0);
            activity.leftBar.refreshAdapter();
        }
    }
}
