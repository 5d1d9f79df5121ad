package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.camera.model.Machine;
import devicestandin.DeviceStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EnterMachineJobsTest extends StandInHarness {

    @Test
    public void scratch() throws Exception {
        wifi("MouldShop");
        standIn = DeviceStandIn.start(2, 2);
        for (DeviceStandIn.Device d : standIn.devices) {
            if (d.io) { d.relation = "SC24001;127.0.0.2"; continue; }
            d.name = "M-01"; d.ioGroup = "IO24001;127.0.0.4"; d.mainGroup = "SC24001;127.0.0.2"; d.otherGroup = "SC24002;127.0.0.3";
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(3000);
        System.out.println("machines " + activity.machines.size());
        for (Machine m : activity.machines) System.out.println("m " + m.baseUrl + " busy " + m.busy + " state " + m.stateCode + " slots " + m.slots.size() + " path " + m.path + " err " + m.errorDetail); for (Machine m : activity.machines) for (app.camera.model.ItemWrapper w : m.slots) System.out.println("slot " + w.target);
        System.out.println("left " + activity.leftBar);
    }
}
