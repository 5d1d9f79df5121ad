package com.melratro.mouldmonitor.operationrecordpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.operationrecord.adapter.RecordAdapter;

import com.melratro.mouldmonitor.application.MyApplication;

import devicestandin.DeviceStandIn;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OperationRecordActivityTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstPageThenMoreOnScrollToTheEnd() throws Exception {
        DeviceStandIn standIn = DeviceStandIn.start(1, 171);
        try {
            DeviceStandIn.Device device = standIn.devices.get(0);
            SmartMonitor monitor = new SmartMonitor(MyApplication.instance, "tablet", device.id, device.ip, "", device.id);
            // the stand-in keeps every action it takes as an operation record
            for (int i = 0; i < 40; i++) monitor.serverApi.resample(new JSONObject(), "op" + i);
            Machine machine = new Machine("m1", "\"wifi\"", MyApplication.instance);
            machine.addSlot(new ItemWrapper<>(monitor));
            MyApplication.instance.currentConfig = machine;

            OperationRecordActivity activity = Robolectric.buildActivity(OperationRecordActivity.class).setup().get();
            await(() -> activity.recordList.getAdapter() != null
                    && ((RecordAdapter) activity.recordList.getAdapter()).footerState == 1);
            RecordAdapter adapter = (RecordAdapter) activity.recordList.getAdapter();
            assertEquals(1, activity.dateSelector.dateItemList.size());
            assertEquals(30, adapter.records.size());
            assertEquals("op0", adapter.records.get(0).label);

            // scrolled down to the last row: the next page is fetched and appended
            RecyclerView list = activity.recordList;
            list.scrollToPosition(adapter.getItemCount() - 1);
            list.measure(0, 0);
            list.layout(0, 0, 800, 100000);
            LoadDateRecordsTask more = new LoadDateRecordsTask(activity, adapter, 0, adapter.records,
                    activity.dateSelector.lastClickDate);
            more.onScrolled(list, 0, 10);
            more.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
            await(() -> adapter.footerState == 2);
            assertTrue(adapter.records.size() > 30);
            assertEquals(2, adapter.footerState);
        } finally {
            standIn.stop();
        }
    }
}
