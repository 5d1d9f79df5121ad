/*
 * Resets the main page on click: puts the right bar back to display mode 0 showing the connected
 * objects, refreshes it and its title, then clears any machine selection.
 */
package app.ui.dialog;

import android.view.View;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

import app.camera.model.Machine;
import app.mainpage.listener.RightBarListener;

public class RightBarResetClickListener implements View.OnClickListener {
    public final MainPageRightBar rightBar;

    public RightBarResetClickListener(MainPageRightBar rightBar) {
        this.rightBar = rightBar;
    }

    @Override
    public void onClick(View view) {
        MainPageRightBar.ButtonClickListener listener = rightBar.buttonClickListener;
        if (listener != null) {
            MainActivity mainActivity = ((RightBarListener) listener).activity;
            mainActivity.rightBar.setDisplayMode(0);
            mainActivity.rightBar.setSmartObjectList(mainActivity.connectedObjects);
            mainActivity.rightBar.refreshSmartObjects();
            mainActivity.rightBar.updateTitle();
            // The selection is cleared only for an index inside machines: the machine is marked
            // disconnected and passed to leftBar.selectMachine, then selectedIndex returns to -1.
            // Nothing happens without a listener, and the listener must be a RightBarListener.
            if (mainActivity.selectedIndex != -1
                    && mainActivity.selectedIndex < mainActivity.machines.size()) {
                Machine machine = mainActivity.machines.get(mainActivity.selectedIndex);
                machine.connected = false;
                mainActivity.leftBar.selectMachine(machine);
                mainActivity.selectedIndex = -1;
            }
        }
    }
}
