package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.camera.model.Machine;
import app.systemset.listener.CameraParamPage;
import devicestandin.DeviceStandIn;

/** From the app's start: a machine entered, its settings opened, a camera pushes changed parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsPushJobsTest extends StandInHarness {

    @Test
    public void cameraParametersPushedByTheCameraUpdateTheOpenPage() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication()); // Utils may still hold an app of an earlier test
        openArranged(2);
        Machine machine = activity.machines.get(0);
        assertTrue(until(5000, () -> machine.stateCode == 7)); // its run state has arrived
        View row = activity.leftBar.machineList.getChildAt(0);
        row.performClick(); // select
        settle(200);
        row.performClick(); // enter
        settle(200);
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(until(5000, () -> !monitor.groupLayout.initMonitor));
        monitor.menuBar.menuAdapter.itemClickListener.onItemClick(0); // system settings
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class, shadowOf(monitor).getNextStartedActivity()).setup().get();
        assertTrue(until(3000, () -> settings.loaded));
        settings.fragmentPager.setCurrentItem(2, false);
        settle(300);
        CameraParamPage page = (CameraParamPage) settings.fragments.get(2);
        assertTrue(until(3000, () -> page.exposureSeekBar.seekBar.getProgress() == 120));

        DeviceStandIn.Device main = standIn.devices.get(0);
        main.cameraParams.addProperty("exposure", 90);
        standIn.pushCameraParams(main);
        assertTrue(until(3000, () -> page.exposureSeekBar.seekBar.getProgress() == 90));
        assertEquals(90, machine.getMainCamera().cameraParams.exposure);
        settings.finish();
        monitor.finish();
    }
}
