package com.melratro.mouldmonitor.configfilepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.MessageClient;
import app.camera.model.SmartMonitor;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigFileActivityTest {
    private static String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMachinesWithTheirDevicesAndBackLeaves() {
        // what the main page hands over: its machines and its free devices
        MyApplication app = MyApplication.instance;
        Machine machine = new Machine("M1", "\"wifi\"", app);
        machine.addSlot(new ItemWrapper<>(new SmartMonitor(app, "tablet", "SC24001", "127.0.0.9", "", "SC24001")));
        machine.addSlot(new ItemWrapper<>(new MessageClient("", "IO24001", "127.0.0.10", "", "")));
        app.configs = new ArrayList<>();
        app.configs.add(machine);
        app.items = new ArrayList<>();
        app.items.add(new ItemWrapper<>(new SmartMonitor(app, "tablet", "SC24003", "127.0.0.11", "", "SC24003")));

        ConfigFileActivity activity = Robolectric.buildActivity(ConfigFileActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", cell(list, 0, R.id.tv_order));
        assertEquals("M1" + activity.getString(R.string.tv_Comments_01_mian_Config_file_page), cell(list, 0, R.id.tv_category_name));
        assertEquals(activity.getString(R.string.tv_Comments_02_mian_Config_file_page, "SC24001")
                + activity.getString(R.string.tv_Comments_03_mian_Config_file_page, "IO24001"), cell(list, 0, R.id.tv_detail_info));
        assertEquals(activity.getString(R.string.tv_Comments_04_mian_Config_file_page), cell(list, 1, R.id.tv_category_name));
        assertEquals(activity.getString(R.string.tv_Comments_05_mian_Config_file_page, "SC24003"), cell(list, 1, R.id.tv_detail_info));

        activity.findViewById(R.id.iv_cancel_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
