package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.melratro.moldmonitor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The monitor page's actions on machine M1 (two cameras, an IO board): menu actions, captures, the warning popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MonitorActionJobsTest extends MonitorPageHarness {
    static String tips(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString();
    }

    /** Waits for a round reported after the one shown now. */
    boolean newRound(String before) throws Exception {
        return until(5000, () -> group.lastDetectId != null && !group.lastDetectId.equals(before) && !group.waitingDetect);
    }

    @Test
    public void capturesWarningAndResample() throws Exception {
        openMonitor();
        // A capture while the machine is stopped asks to start detection; confirming starts it.
        menu(R.string.tv_cavity_capture_menu_bar_monitor_page);
        Dialog tip = group.tipDialog;
        assertTrue(tip.isShowing());
        assertEquals(page.getString(R.string.tv_tip_PleaseStartDetect_dialog), tips(tip));
        assertFalse(cam(0).requests.contains("/smon/action/manual_catch"));
        click(tip, R.id.tv_positive);
        assertTrue(until(5000, () -> group.detectConfig.stateCode != 7 && !group.socketRequestPending));

        // Running: a cavity capture asks the main camera for a round, which the page shows.
        String before = group.lastDetectId;
        menu(R.string.tv_cavity_capture_menu_bar_monitor_page);
        assertTrue(newRound(before));
        assertTrue(cam(0).requests.contains("/smon/action/manual_catch"));
        assertTrue(group.lastDetectId.startsWith("SC24001#"));

        // A product capture on a turntable machine: the camera wants a mould; the left one is captured.
        cam(0).detectParams.addProperty("i_program_logic", 2);
        before = group.lastDetectId;
        menu(R.string.tv_product_capture_menu_bar_monitor_page);
        assertTrue(until(3000, () -> group.manualCaptureDialog != null && group.manualCaptureDialog.isShowing()));
        Dialog chooser = group.manualCaptureDialog;
        assertEquals(before, group.lastDetectId);
        click(chooser, R.id.tv_negative);
        assertFalse(chooser.isShowing());
        assertTrue(newRound(before));

        // The camera warns: the top bar shows the warning icon; its popup tells the text, a tap on it silences the alarm.
        cam(0).warnMsg = "Mould area blocked";
        assertTrue(until(4000, () -> page.topBar.warmIcon.getVisibility() == View.VISIBLE));
        page.topBar.warmIcon.performClick();
        settle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("Mould area blocked", ((TextView) popup.getContentView().findViewById(R.id.tv_tips)).getText().toString());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        assertTrue(until(4000, () -> cam(0).requests.contains("/smon/action/shutup_alarm")));
        assertTrue(until(4000, () -> page.topBar.warmIcon.getVisibility() == View.GONE));

        // Resample (admin may): the prompt names all cameras; confirming asks the main camera to resample.
        menu(R.string.tv_resample_menu_bar_monitor_page);
        tip = group.tipDialog;
        assertTrue(tips(tip).contains("全部相机"));
        click(tip, R.id.tv_positive);
        assertTrue(until(3000, () -> cam(0).requests.contains("/smon/action/resample")));
        assertTrue(until(4000, () -> group.detectConfig.stateCode == 4));
    }

    @Test
    public void addTemplateAndNotDetectAfterNg() throws Exception {
        openMonitor();
        // An NG round shows the realtime result with the first NG camera maximised.
        standIn.round(true);
        assertTrue(until(4000, () -> group.displayMode == 1));
        // Add this mould as template: confirmed, camera 1 keeps it as a template and the machine detects again, passing.
        int templates = cam(0).files.get("temp").size();
        menu(R.string.tv_add_this_mold_menu_bar_area_set_page);
        Dialog tip = group.tipDialog;
        assertEquals(page.getString(R.string.tv_tip_AddTemplate_dialog), tips(tip));
        click(tip, R.id.tv_positive);
        assertTrue(until(4000, () -> cam(0).state == 2 && !group.redetecting));
        assertTrue(cam(0).requests.contains("/smon/action/addtemplate"));
        assertEquals(templates + 1, cam(0).files.get("temp").size());

        // Another NG round; don't detect this mould: confirmed for camera 1, the machine goes on.
        standIn.round(true);
        assertTrue(until(4000, () -> group.displayMode == 1 && cam(0).state == 3));
        menu(R.string.tv_not_detect_this_mold_menu_bar_area_set_page);
        tip = group.tipDialog;
        assertEquals(page.getString(R.string.tv_tip_cur_NotDetectThisTemplate_dialog, 1), tips(tip));
        click(tip, R.id.tv_positive);
        assertTrue(until(4000, () -> cam(0).requests.contains("/smon/action/noactionmold")));
        assertNotEquals(3, cam(0).state);
    }

    @Test
    public void reEnteringAMachineStoppedOnNgDetectsAgainAndAddsNoTemplate() throws Exception {
        openMonitor();
        standIn.round(true);
        assertTrue(until(4000, () -> group.displayMode == 1));
        // Home, then in again: the page fetches the NG round's results and asks for the next detection; the machine goes on.
        page.topBar.returnHomeLayer.performClick();
        shadowOf(activity).receiveResult(page.getIntent(), Activity.RESULT_CANCELED, null);
        enter();
        assertTrue(until(5000, () -> cam(0).requests.contains("/smon/action/redetect") && cam(0).state == 2));
        assertFalse(cam(0).requests.contains("/smon/action/addtemplate"));
    }
}
