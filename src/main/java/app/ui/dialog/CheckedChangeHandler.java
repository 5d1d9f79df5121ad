/*
 * Relays a change to a machine's checkbox from the left bar's adapter to the main activity, which
 * records the new checked state for that machine.
 */
package app.ui.dialog;

import android.widget.CompoundButton;

import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

import app.camera.model.Machine;
import app.device.adapter.MachineAdapter;
import app.mainpage.listener.LeftBarClickListener;

public class CheckedChangeHandler implements MachineAdapter.CheckedChangeCallback {
    public final MainPageLeftBar bar;

    public CheckedChangeHandler(MainPageLeftBar bar) {
        this.bar = bar;
    }

    @Override
    public void onCheckedChanged(Machine device, CompoundButton buttonView, boolean isChecked) {
        // Nothing happens while no edit listener is set. When one is set it must be a
        // LeftBarClickListener, because the activity is reached through that cast.
        if (bar.editCheckedListener != null) {
            ((LeftBarClickListener) bar.editCheckedListener).activity.setMachineChecked(device, isChecked);
        }
    }
}
