package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.camera.model.Machine;
import com.melratro.moldmonitor.R;
import devicestandin.DeviceStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MachineJobsTest extends StandInHarness {

    /** Creates machine "M1" of both cameras (second one first, then swapped back) and the IO board. */
    void createMachine() throws Exception {
        loginAdmin();
        activity.topBar.createMachineView.performClick();
        activity.editPopup.okView.performClick();
        assertEquals(activity.getString(R.string.tv_message_machine_name_empty_info_ToastUtil), toast());
        activity.editPopup.nameInput.setText("M1");
        activity.editPopup.okView.performClick();
        settle(300);
        // the right bar lists SC24001, SC24002, IO24001: pick SC24002, SC24001, then the IO board
        pick(activity.rightBar.recyclerView, 1);
        pick(activity.rightBar.recyclerView, 0);
        pick(activity.rightBar.recyclerView, 2);
        assertEquals(3, activity.addedObjects.size());
        // drag SC24001 before SC24002
        androidx.recyclerview.widget.RecyclerView drag = activity.recyclerView;
        pick(drag, 3); // lays it out
        new app.drag.ItemDragCallback(activity.machineCounter).onMove(drag,
                drag.findViewHolderForAdapterPosition(0), drag.findViewHolderForAdapterPosition(1));
        activity.loadingOverlay.confirmView.performClick();
        until(8000, () -> activity.machines.size() == 1 && !activity.refreshing);
    }

    @Test
    public void createMachineWritesTheGroupToTheDevicesAndListsIt() throws Exception {
        open(2);
        createMachine();
        Machine m = activity.machines.get(0);
        assertEquals("M1", m.baseUrl);
        DeviceStandIn.Device cam1 = standIn.find("SC24001");
        assertEquals("M1", cam1.name);
        assertEquals("M1", standIn.find("SC24002").name);
        assertEquals("SC24001;127.0.0.2", standIn.find("IO24001").relation);
        assertEquals("SC24001;127.0.0.2", cam1.mainGroup);
        assertEquals("SC24002;127.0.0.3", cam1.otherGroup);
        assertEquals(3, m.slots.size());
        assertEquals(0, activity.connectedObjects.size());
    }
}
