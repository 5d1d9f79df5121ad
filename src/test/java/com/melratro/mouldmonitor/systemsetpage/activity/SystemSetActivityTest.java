package com.melratro.mouldmonitor.systemsetpage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;

/**
 * The settings screen as the monitor page opens it: the machine and the monitor widgets are handed
 * over through MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {

    @Test
    public void opensWithEightPagesAndTheCloseButtonDiscardsEdits() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Machine machine = new Machine("m1", "", app);
        SmartMonitor camera = new SmartMonitor(app, "acc", "m1", "127.0.0.1", "key", "cam1");
        camera.running = true;
        machine.addSlot(new ItemWrapper<>(camera));
        app.currentConfig = machine;
        app.monitorLayout = new MonitorGroupLayout(app, null);
        app.monitorLayout.smartMonitors = machine.getCameras();
        app.monitorTopBar = new MonitorPageTopBar(app, null);
        double entryDelay = machine.params.productDelay;

        SystemSetActivity activity = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(8, activity.pagerAdapter.getItemCount());
        String[] titles = activity.getResources().getStringArray(R.array.CONFIG_TITLE_ARRAY_menu_bar_system_set_page);
        assertEquals(titles[0], activity.systemConfigTopBar.titleView.getText().toString());
        assertTrue(activity.systemConfigLeftBar.menuItems.get(0).selected);
        assertNotNull(activity.findViewById(R.id.sb_product_delay));
        for (int page = 1; page < 8; page++) {
            activity.fragmentPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[page], activity.systemConfigTopBar.titleView.getText().toString());
            assertTrue(activity.fragments.get(page).isResumed());
        }

        machine.params.productDelay = entryDelay + 1;
        activity.systemConfigTopBar.cancelButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(entryDelay, machine.params.productDelay, 0.0);
    }
}
