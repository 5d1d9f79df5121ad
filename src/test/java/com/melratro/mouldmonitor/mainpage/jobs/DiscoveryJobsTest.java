package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import com.melratro.moldmonitor.R;
import devicestandin.DeviceStandIn;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiscoveryJobsTest extends StandInHarness {

    @Test
    public void refreshFindsTheFreeDevicesInTheRightBar() throws Exception {
        open(2);
        assertEquals(3, activity.connectedObjects.size());
        assertEquals(3, activity.rightBar.smartObjectAdapter.getItemCount());
        assertEquals(0, activity.machines.size());
    }

    @Test
    public void machinesHeardOnAnotherWifiComeBackOfflineFromTheCacheAndCanBeRemoved() throws Exception {
        openArranged(2);
        assertTrue(activity.machines.get(0).busy);
        wifi("OtherShop");
        for (DeviceStandIn.Device d : standIn.devices) d.answering = false;
        activity.leftBar.refreshView.performClick();
        until(5000, () -> !activity.refreshing);
        Machine cached = activity.machines.get(0);
        assertEquals("M1", cached.baseUrl);
        assertFalse(cached.busy);
        // a camera of another machine on that Wi-Fi whose id begins with SC24001 stays cached
        File cache = new File(activity.getExternalFilesDir("broadcast_packet"), cached.path);
        String other = "127.0.0.9-----<C;21;SC240010;02:00:00:00:09:0A;V1.0.5.10;(M2);();();()>";
        Files.write(cache.toPath(), (other + "\n").getBytes(), java.nio.file.StandardOpenOption.APPEND);
        // remove it: it leaves the cache of the other Wi-Fi
        loginAdmin();
        operate(R.string.btn_delete_machine_unconnected_machine_operation_list);
        ((app.popup.PromptPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).positiveView.performClick();
        until(5000, () -> activity.machines.isEmpty());
        assertEquals(java.util.List.of(other), Files.readAllLines(cache.toPath()));
    }

    @Test
    public void twoDevicesWithOneMacShowTheConflictDialog() throws Exception {
        wifi("MouldShop");
        standIn = DeviceStandIn.start(2, 2);
        standIn.devices.get(1).mac = standIn.devices.get(0).mac;
        activity = org.robolectric.Robolectric.buildActivity(com.melratro.mouldmonitor.mainpage.activity.MainActivity.class).setup().get();
        until(5000, () -> ShadowDialog.getLatestDialog() != null);
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips);
        assertTrue(tips.getText().toString().contains(standIn.devices.get(0).mac));
    }

    @Test
    public void aDeviceThatStopsAnsweringIsMarkedOffline() throws Exception {
        openArranged(1);
        SmartMonitor camera = activity.machines.get(0).getMainCamera();
        assertTrue(until(5000, () -> camera.stateCode == 7));
        for (DeviceStandIn.Device d : standIn.devices) d.answering = false;
        assertTrue(until(16000, () -> camera.stateCode == -6));
        assertEquals(-6, activity.machines.get(0).stateCode);
    }
}
