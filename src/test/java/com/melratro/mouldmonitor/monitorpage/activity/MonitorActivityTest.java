package com.melratro.mouldmonitor.monitorpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.melratro.mouldmonitor.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MonitorActivityTest {

    @Test
    public void opensForAMachineWithItsCameraGridAndTopBar() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Utils.init(app);
        Machine machine = new Machine("M-01", "", app);
        for (int i = 1; i <= 3; i++) {
            SmartMonitor camera = new SmartMonitor(app, "", "cam" + i, "127.0.0." + i, "key" + i, "cam" + i);
            camera.running = true;
            machine.addSlot(new ItemWrapper<>(camera));
        }
        machine.params.projectParamGroups.add("P-01");
        app.currentConfig = machine;
        app.configs = Collections.singletonList(machine);

        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class).setup().get();

        // Three cameras fill a four-slot grid, none maximised.
        assertEquals(3, activity.groupLayout.monitorCount);
        assertEquals(4, activity.groupLayout.displayNum);
        assertEquals(-1, activity.groupLayout.getShowMaxMonitorIndex());
        // The live top bar lists ALL plus one button per camera and names the machine.
        assertEquals(-1, activity.topBar.displayMode);
        assertEquals(4, activity.topBar.switchMonitorAdapter.getItemCount());
        assertTrue(activity.topBar.machineIdText.getText().toString().endsWith("M-01"));

        // Picking camera 2 on the top bar maximises it; a double tap on it returns to the grid.
        activity.topBar.switchMonitorAdapter.listener.onItemSelected(1);
        assertEquals(1, activity.groupLayout.getShowMaxMonitorIndex());
        assertEquals(1, activity.topBar.showMaxMonitorIndex);
        activity.groupLayout.onMonitorDoubleClick(1);
        assertEquals(-1, activity.groupLayout.getShowMaxMonitorIndex());
        activity.finish();
    }
}
