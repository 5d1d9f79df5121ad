package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import app.camera.model.Machine;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReceiverJobsTest extends StandInHarness {

    static void networkState(NetworkInfo.State state) throws InterruptedException {
        Intent i = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        i.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(null, 1, 0, true, state));
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        settle(200);
    }

    @Test
    public void wifiChangesMarkTheMachinesOnAndOffTheNetwork() throws Exception {
        openArranged(2);
        Machine m = activity.machines.get(0);
        networkState(NetworkInfo.State.CONNECTED); // the first network is only recorded
        wifi("OtherShop");
        networkState(NetworkInfo.State.CONNECTED);
        assertFalse(m.busy);
        wifi("MouldShop");
        networkState(NetworkInfo.State.CONNECTED);
        assertTrue(m.busy);
        networkState(NetworkInfo.State.DISCONNECTED);
        assertFalse(m.busy);
        assertEquals("", activity.currentSsid);
    }

    @Test
    public void screenOffClosesTheMonitorPagesAndScreenOnBringsTheAppBack() throws Exception {
        openArranged(1);
        // on a device utilcode's own provider (merged manifest) does this; it lets ActivityUtils list the pages
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        com.melratro.mouldmonitor.application.MyApplication.instance.currentConfig = activity.machines.get(0);
        android.app.Activity record = org.robolectric.Robolectric.buildActivity(
                com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity.class).setup().get();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle(100);
        assertTrue(record.isFinishing());
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.emptyList());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = 7;
        task.topActivity = activity.getComponentName();
        shadowOf(am).setTasks(Collections.singletonList(task));
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream said = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(said, true));
        try {
            activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            settle(100);
        } finally {
            System.setOut(out);
        }
        assertTrue(said.toString().contains("switch to foreg")); // printed after moveTaskToFront
    }

    @Test
    public void bootWakesTheScreenAndStartsTheMainPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle(100);
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anNgResultRaisesTheAlarm() throws Exception {
        openArranged(1);
        standIn.find("SC24001").state = 3;
        assertTrue(until(6000, () -> activity.alarmActive));
        assertTrue(until(6000, () -> activity.getString(R.string.tv_message_Organic_station_alarm_info_ToastUtil).equals(toast())));
    }
}
