package com.melratro.mouldmonitor.operationrecordpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.operationrecord.adapter.RecordAdapter;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import devicestandin.DeviceStandIn;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    /** The machine of the given cameras is the current one (as the system settings page leaves it); the page opens. */
    private static OperationRecordActivity open(String... ips) {
        Machine machine = new Machine("m1", "\"wifi\"", MyApplication.instance);
        for (int i = 0; i < ips.length; i++) {
            machine.addSlot(new ItemWrapper<>(new SmartMonitor(MyApplication.instance, "tablet", "SC2400" + (i + 1), ips[i], "", "SC2400" + (i + 1))));
        }
        MyApplication.instance.currentConfig = machine;
        return Robolectric.buildActivity(OperationRecordActivity.class).setup().get();
    }

    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String firstUser(OperationRecordActivity activity) {
        RecordAdapter adapter = (RecordAdapter) activity.recordList.getAdapter();
        return adapter == null || adapter.records.isEmpty() ? null : adapter.records.get(0).label;
    }

    @Test
    public void cameraTabsShowEachCamerasRecords() throws Exception {
        DeviceStandIn standIn = DeviceStandIn.start(2, 171);
        try {
            for (int i = 0; i < 2; i++) {
                DeviceStandIn.Device d = standIn.devices.get(i);
                new SmartMonitor(MyApplication.instance, "tablet", d.id, d.ip, "", d.id).serverApi.resample(new JSONObject(), i == 0 ? "first" : "second");
            }
            OperationRecordActivity activity = open(standIn.devices.get(0).ip, standIn.devices.get(1).ip);
            assertEquals(2, activity.monitorSelector.getAdapter().getItemCount());
            String[] labels = activity.getResources().getStringArray(R.array.tv_camera_top_bar_monitor_page);
            assertEquals(labels[1], ((TextView) item(activity.monitorSelector, 1).findViewById(R.id.tv_index)).getText().toString());
            await(() -> "first".equals(firstUser(activity)));
            assertEquals("first", firstUser(activity));

            item(activity.monitorSelector, 1).findViewById(R.id.tv_index).performClick();
            await(() -> "second".equals(firstUser(activity)));
            assertEquals(1, activity.selectedIndex);
            assertEquals("second", firstUser(activity));
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryLoads() throws Exception {
        OperationRecordActivity activity = open("127.0.0.171"); // the camera does not answer yet
        await(() -> activity.dateSelector.loadState == 2);
        RecyclerView dates = activity.dateSelector;
        View footer = item(dates, dates.getAdapter().getItemCount() - 1);
        assertEquals(activity.getString(R.string.tv_table_tips_04_main_operation_record_page),
                ((TextView) footer.findViewById(R.id.tv_loading)).getText().toString());

        DeviceStandIn standIn = DeviceStandIn.start(1, 171);
        try {
            activity.monitors.get(0).serverApi.resample(new JSONObject(), "later");
            footer.performClick();
            await(() -> "later".equals(firstUser(activity)));
            assertEquals(1, activity.dateSelector.loadState);
            assertEquals("later", firstUser(activity));
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void backAsksToConfirmBeforeLeaving() {
        OperationRecordActivity activity = open("127.0.0.171");
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tv_message_return_system_setting_page_dialog),
                ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        dialog.findViewById(R.id.tv_negative).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(activity.isFinishing());
    }
}
