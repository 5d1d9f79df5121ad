package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import app.camera.model.Machine;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import devicestandin.DeviceStandIn;
import org.robolectric.Robolectric;

/** The monitor page of machine M1 (two cameras, an IO board), entered from the main page as a person would. */
public abstract class MonitorPageHarness extends StandInHarness {
    MonitorActivity page;
    MonitorGroupLayout group;

    /** The app beside machine M1; a tap selects it, a second tap enters its monitor page, logged in as admin. */
    void openMonitor() throws Exception {
        openArranged(2);
        Machine machine = activity.machines.get(0);
        assertTrue(until(4000, () -> machine.stateCode == 7));
        loginAdmin();
        enter();
    }

    /** Taps M1 in the main page's left bar until its monitor page starts, and waits until the page is set up. */
    void enter() throws Exception {
        for (int i = 0; i < 2 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            activity.leftBar.machineList.getChildAt(0).performClick();
            settle(100);
        }
        page = Robolectric.buildActivity(MonitorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        group = page.groupLayout;
        assertTrue(until(15000, () -> !group.initMonitor && group.detectConfig.stateCode >= 0));
    }

    DeviceStandIn.Device cam(int i) {
        return standIn.devices.get(i);
    }

    /** Taps the right menu bar's row with this label. */
    void menu(int label) throws Exception {
        clickText(page.menuBar, page.getString(label));
        settle(300);
    }

    /** Taps a button of a prompt dialog. */
    void click(Dialog dialog, int button) throws Exception {
        dialog.findViewById(button).performClick();
        settle(300);
    }
}
