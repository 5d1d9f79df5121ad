package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.camera.model.Machine;
import app.http.socket.SocketServer;
import app.ui.dialog.AuthenticationDialog;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.activity.CameraStatusActivity;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import devicestandin.DeviceStandIn;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Entering a machine from the main page, the monitor page on the stand-in's run state, camera status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MonitorJobsTest extends StandInHarness {
    Machine machine;

    /** Starts the app beside machine M1 (two cameras, an IO board), occupied by another tablet unless occupantIp is "". */
    void startWithMachine(String occupantIp, String account, String password) throws Exception {
        openArranged(2);
        occupy(occupantIp, account, password);
        machine = activity.machines.get(0);
        assertTrue(until(4000, () -> machine.stateCode == 7 && machine.resetting != occupantIp.isEmpty()));
    }

    void occupy(String ip, String account, String password) {
        for (DeviceStandIn.Device d : standIn.devices) {
            d.takenAppIp = ip;
            d.takenAccount = new String[]{account, password};
        }
    }

    /** Taps the machine in the left bar: the first tap selects it, a tap on the selected one enters. */
    void tapMachine() throws Exception {
        activity.leftBar.machineList.getChildAt(0).performClick();
        settle(100);
    }

    Intent monitorIntent() throws Exception {
        assertTrue(until(3000, () -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void monitorPageShowsRunStateStartsAndStopsDetectionAndReturnsHome() throws Exception {
        startWithMachine("", "", "");
        tapMachine();
        tapMachine();
        Intent intent = monitorIntent();
        MonitorActivity page = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        assertEquals(2, page.groupLayout.monitorCount);
        assertTrue(page.topBar.machineIdText.getText().toString().endsWith("M1"));
        // the camera switch list: ALL and the two cameras; a camera picked there is shown large
        RecyclerView cameras = page.topBar.switchMonitorList;
        assertEquals(3, cameras.getChildCount());
        cameras.getChildAt(2).performClick();
        assertEquals(1, page.groupLayout.getShowMaxMonitorIndex());
        cameras.getChildAt(1).performClick();
        assertEquals(0, page.groupLayout.getShowMaxMonitorIndex());

        // start detection: first the login gate
        settle(100);
        page.menuBar.getChildAt(0).performClick();
        assertNotNull(page.loginDialog);
        page.loginDialog.passwordInput.setText("1003");
        page.loginDialog.confirmButton.performClick();
        settle(800);
        page.menuBar.getChildAt(0).performClick();
        String stop = page.getString(R.string.tv_switch_run_state_stop_menu_bar_monitor_page);
        assertTrue(until(3000, () -> stop.equals(page.menuBar.menuItems.get(0).title)));
        // the run-state pushes move the duty cycle and the IO LEDs
        Set<String> seen = new HashSet<>();
        until(3000, () -> {
            seen.add(page.topBar.cycleText.getText() + " " + page.topBar.ioSignalItems.get(0).checked);
            return seen.size() >= 2;
        });
        assertTrue(seen.toString(), seen.size() >= 2);

        // stop detection after the confirm dialog
        settle(800);
        page.menuBar.getChildAt(0).performClick();
        page.groupLayout.tipDialog.findViewById(R.id.tv_positive).performClick();
        String start = page.getString(R.string.tv_switch_run_state_start_menu_bar_monitor_page);
        assertTrue(until(3000, () -> start.equals(page.menuBar.menuItems.get(0).title)));
        assertEquals(7, standIn.devices.get(0).state);

        // back asks first (cancelled here); return home closes the page and the main page takes over
        page.onBackPressed();
        page.backPressDialog.findViewById(R.id.tv_negative).performClick();
        assertTrue(!page.isFinishing());
        page.topBar.returnHomeLayer.performClick();
        assertTrue(page.isFinishing());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(!activity.isNavigating);
    }

    @Test
    public void occupiedMachineAsksForThePasswordOrForceEntersAndReleasesTheOtherTablet() throws Exception {
        startWithMachine("127.0.0.9", "op1", "pw1");
        // the other tablet's app answers the release on TCP 10416; this app's own server stands in for it
        AtomicInteger releases = new AtomicInteger();
        SocketServer.ConnectionHandler handler = activity.commandServer.connectionHandler;
        activity.commandServer.connectionHandler = () -> {
            releases.incrementAndGet();
            handler.handle();
        };
        tapMachine();
        tapMachine();
        AuthenticationDialog auth = (AuthenticationDialog) ShadowDialog.getLatestDialog();
        assertEquals("op1", auth.accountInput.getText().toString());
        auth.passwordInput.setText("wrong");
        auth.confirmButton.performClick();
        assertEquals(activity.getString(R.string.tv_password_hint_password_error_retry_login_dialog), auth.passwordHint.getText().toString());
        auth.passwordInput.setText("pw1");
        auth.confirmButton.performClick();
        Intent intent = monitorIntent();
        assertEquals(1, releases.get());

        // back on the main page; an occupant without an account only needs a force enter
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        occupy("127.0.0.8", "", "");
        assertTrue(until(3000, () -> machine.fileNames[0].isEmpty()));
        tapMachine();
        activity.forceEnterDialog.findViewById(R.id.tv_positive).performClick();
        monitorIntent();
        assertEquals(2, releases.get());
    }

    @Test
    public void cameraStatusShowsEachCamerasDaemonStatus() throws Exception {
        startWithMachine("", "", "");
        operate(R.string.btn_view_camera_status_machine_operation_list);
        CameraStatusActivity status = Robolectric.buildActivity(CameraStatusActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        LinearLayout second = status.statusPanel2.findViewById(R.id.status_container);
        assertTrue(until(3000, () -> second.getChildCount() == 8));
        String normal = status.getString(R.string.status_normal);
        assertTrue(((TextView) second.getChildAt(2)).getText().toString().endsWith(normal));
        assertEquals(View.GONE, status.statusPanel3.getVisibility());
    }
}
