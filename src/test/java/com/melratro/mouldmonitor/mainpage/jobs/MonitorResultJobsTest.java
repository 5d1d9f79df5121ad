package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import androidx.recyclerview.widget.RecyclerView;
import app.camera.model.Machine;
import app.camera.model.UserAccount;
import app.monitor.adapter.SecondaryMenuAdapter;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import devicestandin.DeviceStandIn;
import org.json.JSONArray;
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

    /** The stand-in's cameras form machine M1 (unit groups); the main page finds and connects it and opens its monitor page. */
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
        Machine machine = activity.machines.get(0);
        machine.busy = true; // found on this Wi-Fi
        activity.connectMachine(machine);
        until(15000, () -> machine.getMachineState() >= 0);
        UserAccount admin = new UserAccount();
        admin.account = "admin";
        MyApplication.instance.user = admin;
        activity.openMonitorPage(machine);
        page = Robolectric.buildActivity(MonitorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        group = page.groupLayout;
        assertTrue(until(5000, () -> !group.initMonitor));
    }

    DeviceStandIn.Device cam(int i) {
        return standIn.devices.get(i);
    }

    Dialog click(Dialog dialog, int button) throws Exception {
        dialog.findViewById(button).performClick();
        settle(800);
        return dialog;
    }

    @Test
    public void roundsAndAbnormalDialogs() throws Exception {
        openMonitor();
        // An OK round: every view gets the round's ROIs, all passed; the page stays live.
        standIn.round(false);
        settle(800);
        System.out.println("dbg " + group.lastDetectId + " flags " + group.monitorViews[0].detectResultFlag + group.monitorViews[1].detectResultFlag + " st " + group.detectConfig.stateCode + " idle " + group.stateIdle);
        assertTrue(group.lastDetectId.startsWith("SC24001#"));
        for (int i = 0; i < 2; i++) {
            assertEquals(1, group.monitorViews[i].detectResultFlag);
            assertNotNull(group.monitorViews[i].getMaskView().maskBitmap);
        }
        assertEquals(-1, group.displayMode);
        // An NG round: realtime result mode, the first NG camera maximised, red/green outlines and a blinking mask.
        standIn.round(true);
        settle(1200);
        assertEquals(1, group.displayMode);
        assertEquals(0, group.getShowMaxMonitorIndex());
        for (int i = 0; i < 2; i++) {
            JSONArray rois = group.monitorViews[i].getMaskView().roiArray;
            assertTrue(rois.getJSONObject(0).getBoolean("result"));
            assertFalse(rois.getJSONObject(1).getBoolean("result"));
            assertEquals(0, group.monitorViews[i].detectResultFlag);
            assertNotNull(group.monitorViews[i].getMaskView().maskBitmap);
        }
        assertNotNull(group.blinkTask);
        // Re-detect from the menu: the cameras detect again under the app's stamp and pass.
        page.menuBar.menuAdapter.itemClickListener.onItemClick(8);
        settle(1200);
        assertFalse(group.redetecting);
        assertEquals(2, cam(0).state);

        // A paused round without a failed ROI is abnormal: re-detect, then don't detect this mould.
        cam(0).passAll = cam(1).passAll = true;
        standIn.round(true);
        settle(1000);
        Dialog abnormal = group.abnormalDialog;
        assertNotNull(abnormal);
        click(abnormal, R.id.tv_negative);
        assertEquals(2, cam(0).state);
        standIn.round(true);
        settle(1000);
        click(group.abnormalDialog, R.id.tv_positive);
        assertEquals(1, cam(0).state);

        // The process turns abnormal (-2): the dialog offers re-detect and skip.
        cam(0).state = -2;
        assertTrue(until(3000, () -> group.processAbnormalDialog != null));
        click(group.processAbnormalDialog, R.id.tv_negative);
        assertEquals(2, cam(0).state);
    }
}
