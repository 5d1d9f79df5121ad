/*
 * Logo-click listener for a LogoAdapter. It keeps the activity, a machine list and that adapter,
 * each stored unchanged from the constructor.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import app.device.adapter.LogoAdapter;

import java.util.List;

public class MachineListCallback implements LogoAdapter.OnLogoClickListener {
    public final MainActivity activity;
    public final List machineList;
    public final LogoAdapter listDialog;
    public MachineListCallback(MainActivity a_,
                        List l_, LogoAdapter d_) {
        activity = a_;
        machineList = l_;
        listDialog = d_;
    }
}
