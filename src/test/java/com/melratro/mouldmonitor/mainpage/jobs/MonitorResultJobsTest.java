package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.camera.model.Machine;
import app.camera.model.UserAccount;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import devicestandin.DeviceStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Detection results and display modes on the monitor page, against the stand-in's two-camera machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MonitorResultJobsTest extends StandInHarness {
    MonitorActivity page;
    MonitorGroupLayout group;

    /** The stand-in's cameras form machine M1 (unit groups), the app finds it and opens its monitor page. */
    void openMonitor() throws Exception {
        wifi("MouldShop");
        standIn = DeviceStandIn.start(2, 2);
        for (DeviceStandIn.Device d : standIn.devices) {
            d.relation = "SC24001;127.0.0.2";
            d.name = "M1";
            d.ioGroup = "IO24001;127.0.0.4";
            d.mainGroup = "SC24001;127.0.0.2";
            d.otherGroup = "SC24002;127.0.0.3";
            d.state = 0;
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(5000, () -> !activity.machines.isEmpty());
        // the machine is on this Wi-Fi: the main page connects it
        activity.machines.get(0).busy = true;
        activity.connectMachine(activity.machines.get(0));
        until(15000, () -> activity.machines.get(0).getMachineState() == 0);
        UserAccount admin = new UserAccount();
        admin.account = "admin";
        admin.type = 0;
        MyApplication.instance.user = admin;
        Machine machine = activity.machines.get(0);
        System.out.println("machine state " + machine.getMachineState() + " cams " + machine.getCameras().size());
        activity.openMonitorPage(machine);
        page = Robolectric.buildActivity(MonitorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        group = page.groupLayout;
        until(5000, () -> !group.initMonitor);
        System.out.println("init " + group.initMonitor + " state " + machine.stateCode);
    }

    @Test
    public void okAndNgRoundsShowOnEveryCameraView() throws Exception {
        openMonitor();
        standIn.round(false);
        settle(1000);
        System.out.println("after OK display " + group.displayMode + " lastDetectId " + group.lastDetectId);
        standIn.round(true);
        settle(1500);
        System.out.println("after NG display " + group.displayMode + " lastDetectId " + group.lastDetectId + " max " + group.getShowMaxMonitorIndex());
        for (int i = 0; i < 2; i++) System.out.println("view " + i + " mask " + group.monitorViews[i].getMaskView().maskBitmap + " det " + group.smartMonitors.get(i).detectState);
    }
}
