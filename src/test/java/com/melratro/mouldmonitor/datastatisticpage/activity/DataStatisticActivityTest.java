package com.melratro.mouldmonitor.datastatisticpage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;

import com.github.mikephil.charting.data.PieData;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import devicestandin.DeviceStandIn;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DataStatisticActivityTest {
    @Test
    public void chartsTheSelectedMachine() throws Exception {
        DeviceStandIn standIn = DeviceStandIn.start(1, 176);
        try {
            DeviceStandIn.Device device = standIn.devices.get(0);
            device.detectNumber = 100;
            device.detectNg = 5;
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setSSID("plant");
            WifiManager wifiManager = (WifiManager) MyApplication.instance.getSystemService(Context.WIFI_SERVICE);
            shadowOf(wifiManager).setConnectionInfo(wifi);
            SmartMonitor monitor = new SmartMonitor(MyApplication.instance, "tablet", device.id, device.ip, "", device.id);
            monitor.running = true;
            Machine machine = new Machine(device.ip, wifi.getSSID(), MyApplication.instance);
            machine.addSlot(new ItemWrapper<>(monitor));
            MyApplication.instance.configs = new ArrayList<>();
            MyApplication.instance.configs.add(machine);

            DataStatisticActivity activity = Robolectric.buildActivity(DataStatisticActivity.class).setup().get();
            for (int i = 0; i < 250 && activity.items.get(0).state != 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(4, activity.items.get(0).state);
            assertEquals(100, activity.items.get(0).detectNumber);
            PieData pie = activity.pieChart.pieChart.getData();
            assertEquals(95f, pie.getDataSet().getEntryForIndex(0).getValue(), 0f);
            assertEquals(5f, pie.getDataSet().getEntryForIndex(1).getValue(), 0f);
            assertEquals(24, activity.barChart.chart.getData().dataSets.get(0).getEntryCount());

            activity.findViewById(R.id.iv_cancel_button).performClick();
        } finally {
            standIn.stop();
        }
    }
}
