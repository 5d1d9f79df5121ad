package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melratro.moldmonitor.R;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Detection rounds, re-detect and the abnormal dialogs on the monitor page, against the stand-in's two-camera machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MonitorResultJobsTest extends MonitorPageHarness {
    @Test
    public void okAndNgRoundsShowOnEveryViewAndReDetect() throws Exception {
        openMonitor();
        // An OK round: every view gets the round's ROIs, all passed; the page stays live.
        standIn.round(false);
        assertTrue(until(2000, () -> group.lastDetectId.startsWith("SC24001#")));
        for (int i = 0; i < 2; i++) {
            assertEquals(1, group.monitorViews[i].detectResultFlag);
            assertNotNull(group.monitorViews[i].getMaskView().maskBitmap);
        }
        assertEquals(-1, group.displayMode);
        // An NG round: realtime result mode, the first NG camera maximised, red/green outlines and a blinking mask.
        standIn.round(true);
        assertTrue(until(4000, () -> group.displayMode == 1));
        assertEquals(0, group.getShowMaxMonitorIndex());
        for (int i = 0; i < 2; i++) {
            JSONArray rois = group.monitorViews[i].getMaskView().roiArray;
            assertTrue(rois.getJSONObject(0).getBoolean("result"));
            assertFalse(rois.getJSONObject(1).getBoolean("result"));
            assertEquals(0, group.monitorViews[i].detectResultFlag);
        }
        assertTrue(until(2000, () -> group.monitorViews[1].getMaskView().maskBitmap != null));
        android.graphics.Bitmap mask = group.monitorViews[0].getMaskView().maskBitmap;
        assertEquals(android.graphics.Color.RED, mask.getPixel(1300, 550));
        assertEquals(0, android.graphics.Color.alpha(mask.getPixel(550, 400)));
        boolean shown = group.monitorViews[0].getMaskView().maskVisible;
        assertTrue(until(2500, () -> group.monitorViews[0].getMaskView().maskVisible != shown));
        // Re-detect from the menu: the cameras detect again under the app's stamp and pass.
        clickText(page.menuBar, page.getString(R.string.tv_re_detect_menu_bar_area_set_page));
        assertTrue(until(3000, () -> group.currentMoldCode.equals(group.lastDetectId)));
        assertFalse(group.redetecting);
    }

    @Test
    public void abnormalAndProcessAbnormalDialogsReDetectOrSkip() throws Exception {
        openMonitor();
        // A paused round without a failed ROI is abnormal: re-detect, then don't detect this mould.
        cam(0).passAll = cam(1).passAll = true;
        standIn.round(true);
        assertTrue(until(2000, () -> group.abnormalDialog != null && group.abnormalDialog.isShowing()));
        click(group.abnormalDialog, R.id.tv_negative);
        assertTrue(until(2000, () -> cam(0).requests.contains("/smon/action/redetect") && cam(0).state == 2));
        standIn.round(true);
        assertTrue(until(2000, () -> group.abnormalDialog != null && group.abnormalDialog.isShowing()));
        click(group.abnormalDialog, R.id.tv_positive);
        assertTrue(until(2000, () -> cam(0).requests.contains("/smon/action/noactionmold")));

        // The process turns abnormal (-2): re-detect, then skip (the page resets and reloads the cameras).
        cam(0).state = -2;
        assertTrue(until(3000, () -> group.processAbnormalDialog != null && group.processAbnormalDialog.isShowing()));
        int asked = cam(0).requests.size();
        click(group.processAbnormalDialog, R.id.tv_negative);
        assertTrue(until(2000, () -> cam(0).requests.size() > asked));
        assertEquals("/smon/action/redetect", cam(0).requests.get(asked));
        cam(0).state = -2;
        assertTrue(until(3000, () -> group.processAbnormalDialog != null && group.processAbnormalDialog.isShowing()));
        click(group.processAbnormalDialog, R.id.tv_positive);
        assertEquals(-1, group.displayMode);
        assertTrue(until(3000, () -> cam(0).requests.lastIndexOf("/smon/roi/getallparams") > asked));
    }
}
