package com.melratro.mouldmonitor.datastatisticpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;

import com.github.mikephil.charting.charts.Chart;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import devicestandin.DeviceStandIn;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DataStatisticActivityTest {
    private DeviceStandIn standIn;

    private static boolean await(long ms, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** Two machines (one camera each, 100 and 200 detections now, 5 and 10 NG) on the current Wi-Fi, as the main page hands them over; the page opens. */
    private DataStatisticActivity open() throws Exception {
        standIn = DeviceStandIn.start(2, 176);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("plant");
        shadowOf((WifiManager) MyApplication.instance.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MyApplication.instance.configs = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DeviceStandIn.Device device = standIn.devices.get(i);
            for (int n = 0; n < 100 * (i + 1); n++) device.detected(n < 5 * (i + 1));
            SmartMonitor monitor = new SmartMonitor(MyApplication.instance, "tablet", device.id, device.ip, "", device.id);
            monitor.running = true;
            Machine machine = new Machine(device.ip, wifi.getSSID(), MyApplication.instance);
            machine.addSlot(new ItemWrapper<>(monitor));
            MyApplication.instance.configs.add(machine);
        }
        return Robolectric.buildActivity(DataStatisticActivity.class).setup().get();
    }

    /** The sum of the y values of data set n of a chart (its hours / days). */
    private static float sum(Chart<?> chart, int n) {
        com.github.mikephil.charting.data.DataSet<?> set = chart.getData().dataSets.get(n);
        float sum = 0;
        for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getY();
        return sum;
    }

    private static float pieOk(DataStatisticActivity a) {
        return a.pieChart.pieChart.getData() == null ? -1 : a.pieChart.pieChart.getData().getDataSet().getEntryForIndex(0).getValue();
    }

    @Test
    public void selectingAMachineFillsTheFourChartsWithItsValues() throws Exception {
        DataStatisticActivity activity = open();
        try {
            assertTrue(await(5000, () -> activity.items.get(0).state == 4));
            assertEquals(2, activity.adapter.getItemCount());
            assertEquals(100, activity.items.get(0).detectNumber);
            assertEquals(5, activity.items.get(0).ngNumber);

            activity.machineList.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            activity.machineList.layout(0, 0, 600, 800);
            activity.machineList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_view).performClick();
            assertTrue(await(5000, () -> pieOk(activity) == 190f));
            assertEquals(1, activity.selectedIndex);
            assertEquals(24, activity.barChart.chart.getData().dataSets.get(0).getEntryCount());
            assertEquals(200f, sum(activity.barChart.chart, 0), 0f);      // by the hour: detect
            assertEquals(10f, sum(activity.barChart.chart, 1), 0f);       // and NG
            assertTrue(activity.barChart.summaryText.getText().toString().matches("\\d+/\\d+"));
            assertEquals(0f, sum(activity.barChartNew.chart, 0), 0f);     // by the day: run (it never ran)
            assertEquals(0f, sum(activity.barChartNew.chart, 1), 0f);     // and stop
            assertEquals(200f, sum(activity.lineChart.lineChart, 0), 0f); // by the day: detect
            assertEquals(10f, sum(activity.lineChart.lineChart, 1), 0f);  // and NG
            assertEquals(10f, activity.pieChart.pieChart.getData().getDataSet().getEntryForIndex(1).getValue(), 0f);
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void eachRefreshButtonReloadsAndTheListRefreshesEvery10s() throws Exception {
        DataStatisticActivity activity = open();
        try {
            assertTrue(await(5000, () -> pieOk(activity) == 95f));
            View[] refresh = {activity.barChart.refreshButton, activity.barChartNew.refreshButton,
                    activity.lineChart.refreshButton, activity.pieChart.refreshButton};
            for (int k = 0; k < refresh.length; k++) {
                standIn.devices.get(0).detected(false);
                refresh[k].performClick();
                int expected = 96 + k;
                assertTrue("refresh " + k, await(5000, () -> pieOk(activity) == expected));
            }

            standIn.devices.get(1).detectNumber = 777;
            long start = System.currentTimeMillis();
            assertTrue(await(13000, () -> activity.items.get(1).detectNumber == 777));
            assertTrue(System.currentTimeMillis() - start > 5000); // by the timer, not at once
            activity.findViewById(R.id.iv_cancel_button).performClick();
        } finally {
            standIn.stop();
        }
    }
}
