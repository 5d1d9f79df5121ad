package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.monitor.layout.MonitorView;
import com.melratro.moldmonitor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Display modes, picture paging, deleting a template and adding one from a recent NG picture, on machine M1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MonitorDisplayModeJobsTest extends MonitorPageHarness {
    /** Clicks the display-mode row and picks a mode (its row) from the popup. */
    void chooseMode(int mode) throws InterruptedException {
        settle(800); // apart from the last click, or it counts as a double click
        pick(page.menuBar, 0);
        RecyclerView popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rv_sec_menu);
        pick(popup, mode);
    }

    /** Waits until the maximised camera shows a picture, loaded, and the top bar counts it as "label i/n". */
    void shows(int label, int i, int n) throws InterruptedException {
        MonitorView view = group.monitorViews[group.getShowMaxMonitorIndex()];
        String counter = page.getString(label, i, n);
        until(5000, () -> view.getPictureView().bitmap != null && counter.equals(picNum()) && view.getLoadingState() == 0
                && !group.socketRequestPending);
        assertEquals(counter, picNum());
        assertNotNull(view.getPictureView().bitmap);
    }

    int asked(String path) {
        return java.util.Collections.frequency(cam(0).requests, path);
    }

    String picNum() {
        TextView t = page.topBar.findViewById(R.id.tv_pic_num);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void displayModesAndPaging() throws Exception {
        openMonitor();
        // Area set: camera 0 maximised, its templates (list, picture, ROIs) from the device, counted 1/3.
        int roiLoads = asked("/smon/roi/getallparams");
        menu(R.string.tv_area_set_menu_bar_monitor_page);
        assertEquals(0, group.getDisplayMode());
        shows(R.string.tv_mode_template_top_bar_area_set_page, 1, 3);
        assertTrue(asked("/smon/context/getsyspic_item") > 0 && asked("/smon/context/getpicture") > 0);
        assertTrue(until(2000, () -> asked("/smon/roi/getallparams") > roiLoads));
        // Previous from the first wraps to the last; next from the last wraps to the first.
        menu(R.string.tv_previous_picture_menu_bar_area_set_page);
        shows(R.string.tv_mode_template_top_bar_area_set_page, 3, 3);
        menu(R.string.tv_next_picture_menu_bar_area_set_page);
        shows(R.string.tv_mode_template_top_bar_area_set_page, 1, 3);

        // The display-mode popup: recent NG pictures (the camera keeps one of each failed round: two so far).
        cam(0).detectNg = 2;
        chooseMode(2);
        assertEquals(2, group.getDisplayMode());
        shows(R.string.tv_mode_recent_ng_picture_top_bar_area_set_page, 1, 2);
        assertTrue(asked("/smon/context/get_shorttime_ng") > 0);
        menu(R.string.tv_next_picture_menu_bar_area_set_page);
        shows(R.string.tv_mode_recent_ng_picture_top_bar_area_set_page, 2, 2);
        menu(R.string.tv_next_picture_menu_bar_area_set_page);
        shows(R.string.tv_mode_recent_ng_picture_top_bar_area_set_page, 1, 2);
        // Add it as a template: confirm, the device gets settemp_fromng.
        menu(R.string.tv_add_this_mold_menu_bar_area_set_page);
        click(group.tipDialog, R.id.tv_positive);
        assertTrue(until(3000, () -> cam(0).requests.contains("/smon/action/settemp_fromng")));
        assertEquals(page.getString(R.string.tv_message_Adding_mode_succeeded_info_ToastUtil), toast());

        // A double click on the display-mode row steps to the next mode: OK records, then NG records.
        doubleClickMode();
        assertEquals(3, group.getDisplayMode());
        shows(R.string.tv_mode_ok_picture_record_top_bar_area_set_page, 1, 3);
        menu(R.string.tv_next_picture_menu_bar_area_set_page);
        shows(R.string.tv_mode_ok_picture_record_top_bar_area_set_page, 2, 3);
        doubleClickMode();
        assertEquals(4, group.getDisplayMode());
        shows(R.string.tv_mode_ng_picture_record_top_bar_area_set_page, 1, 3);
        menu(R.string.tv_previous_picture_menu_bar_area_set_page);
        shows(R.string.tv_mode_ng_picture_record_top_bar_area_set_page, 3, 3);
        // From NG records the double click wraps to the templates, now one more (the NG picture added).
        doubleClickMode();
        assertEquals(0, group.getDisplayMode());
        shows(R.string.tv_mode_template_top_bar_area_set_page, 1, 4);
        // On to the realtime result, and from its popup to OK records again.
        doubleClickMode();
        assertEquals(1, group.getDisplayMode());
        chooseMode(3);
        shows(R.string.tv_mode_ok_picture_record_top_bar_area_set_page, 1, 3);
        // Finish set returns to live monitoring.
        page.topBar.findViewById(R.id.ly_finish_set).performClick();
        settle(200);
        assertEquals(-1, group.getDisplayMode());
    }

    void doubleClickMode() throws InterruptedException {
        settle(800);
        pick(page.menuBar, 0);
        pick(page.menuBar, 0);
        settle(200);
    }

    @Test
    public void deleteTemplates() throws Exception {
        openMonitor();
        menu(R.string.tv_area_set_menu_bar_monitor_page);
        shows(R.string.tv_mode_template_top_bar_area_set_page, 1, 3);
        // The first template needs a resample even while others remain; cancel keeps it.
        menu(R.string.tv_delete_this_mold_menu_bar_area_set_page);
        assertEquals(page.getString(R.string.tv_tip_DeleteFirstTemplateNeedResample_dialog),
                ((TextView) group.tipDialog.findViewById(R.id.tv_tips)).getText().toString());
        click(group.tipDialog, R.id.tv_negative);
        // Delete another with more than one: confirm, the device removes it, the list reloads.
        menu(R.string.tv_next_picture_menu_bar_area_set_page);
        shows(R.string.tv_mode_template_top_bar_area_set_page, 2, 3);
        menu(R.string.tv_delete_this_mold_menu_bar_area_set_page);
        click(group.tipDialog, R.id.tv_positive);
        assertTrue(until(3000, () -> cam(0).requests.contains("/smon/action/removeobject")));
        shows(R.string.tv_mode_template_top_bar_area_set_page, 2, 2);
        assertEquals(page.getString(R.string.tv_message_Deleting_mode_succeeded_info_ToastUtil), toast());
        menu(R.string.tv_delete_this_mold_menu_bar_area_set_page);
        click(group.tipDialog, R.id.tv_positive);
        shows(R.string.tv_mode_template_top_bar_area_set_page, 1, 1);
        menu(R.string.tv_next_picture_menu_bar_area_set_page);
        assertEquals(page.getString(R.string.tv_message_only_one_image_info_ToastUtil), toast());
        // The last one needs a resample: confirm starts it.
        menu(R.string.tv_delete_this_mold_menu_bar_area_set_page);
        click(group.tipDialog, R.id.tv_positive);
        assertTrue(until(3000, () -> cam(0).requests.contains("/smon/action/resample")));
    }
}
