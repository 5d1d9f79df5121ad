package app.mainpage.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParseDeviceEntryTaskTest {

    @Test
    public void cameraRepliesOfOneUnitGroupBuildOneMachineKeyedByNameAndSsid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        activity.leftBar = new MainPageLeftBar(activity, null);
        activity.leftBar.setInjectMachineList(activity.machines);
        String group = "(M1);(io1;10.0.0.9);(cam1;10.0.0.5);(cam2;10.0.0.6)>";
        String ssid = "\"lab\"";

        new ParseDeviceEntryTask(activity, "<C;21;cam2;AA:02;V1.0.5.10;" + group, "10.0.0.6", ssid, true, new ArrayList()).run();
        new ParseDeviceEntryTask(activity, "<C;21;cam1;AA:01;V1.0.5.9;" + group, "10.0.0.5", ssid, true, new ArrayList()).run();
        // a repeated reply changes nothing
        new ParseDeviceEntryTask(activity, "<C;21;cam1;AA:01;V1.0.5.9;" + group, "10.0.0.5", ssid, true, new ArrayList()).run();

        assertEquals(1, activity.machines.size());
        Machine machine = activity.machineMap.get("M1lab");
        assertSame(activity.machines.get(0), machine);
        assertEquals("M1", machine.baseUrl);
        assertTrue(machine.busy);
        assertEquals(2, machine.slots.size());
        SmartMonitor main = (SmartMonitor) activity.objectsByIp.get("cam1").target;
        SmartMonitor second = (SmartMonitor) activity.objectsByIp.get("cam2").target;
        assertEquals(0, main.priority);
        assertEquals(1, second.priority);
        assertEquals("10.0.0.5", main.serverHost);
        assertEquals("V1.0.5.9", main.programVersion);
        assertSame(main, machine.getMainCamera());
        assertTrue(activity.smartObjects.isEmpty());
    }
}
