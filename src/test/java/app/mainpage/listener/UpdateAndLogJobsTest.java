package app.mainpage.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.arrange.data.IndexedLabel;
import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.util.CameraUtils;
import app.dialog.HorizontalProgressDialog;
import app.device.adapter.ManageButtonAdapter;
import app.ui.dialog.DownloadCameraLogDialog;
import app.ui.dialog.ManageItemClickListener;
import app.ui.dialog.PingToolDialog;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.jobs.StandInHarness;
import devicestandin.DeviceStandIn;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import updateserver.UpdateServerStandIn;

/**
 * App update, camera firmware update, camera logs and the developer tools, against the update / log
 * server stand-in (127.0.0.61) and one stand-in camera (127.0.0.62). Binds ports: run under flock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class UpdateAndLogJobsTest {
    /** The loopback address the tests give the app as "update.server" (as pom.xml's argLine does). */
    public static final String SERVER = "127.0.0.61";

    static {
        // read once when CameraUtils loads: never the fixed addresses
        System.setProperty("update.server", SERVER);
        System.setProperty("reach.host", SERVER);
    }

    static UpdateServerStandIn server;
    static DeviceStandIn devices;
    ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // CameraUtils may have been loaded by an earlier test in this sandbox: never run against other addresses
        assertEquals(SERVER, CameraUtils.UPDATE_SERVER);
        assertEquals(SERVER, CameraUtils.REACH_HOST);
        server = UpdateServerStandIn.start(SERVER, UpdateServerStandIn.APP_VERSION);
        devices = DeviceStandIn.start(1, 62);
    }

    @AfterClass
    public static void stopStandIns() {
        if (server != null) server.stop();
        if (devices != null) devices.stop();
    }

    @After
    public void closeApp() {
        if (controller != null) {
            // onDestroy ends the process, so the app's servers and timers are stopped here
            MainActivity a = controller.get();
            waitFor(() -> !a.refreshing, 10000); // the discovery ends by posting to this test's main looper
            a.stopUdpServer();
            a.stopCommandServer();
            a.closeBroadcastSocket();
            a.stopAllMachines();
            a.timer.cancel();
        }
        for (DeviceStandIn.Device d : devices.devices) d.name = d.ioGroup = d.mainGroup = d.otherGroup = d.relation = "";
        camera().version = "V1.0.5.10";
    }

    @Test
    public void appUpdateFindsTheNewerVersionAndHandsTheApkToTheInstaller() throws Exception {
        MainActivity a = start();
        a.checkAppUpdate(0);
        assertTrue(waitFor(() -> tips().contains(UpdateServerStandIn.APP_VERSION), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.melratro.moldmonitor.fileprovider", install.getData().getAuthority());
        assertEquals(48 * 1024, new File(a.getExternalFilesDir("app_update_packet"), "update.apk").length());
    }

    @Test
    public void appUpdateSaysTheAppIsTheNewestWhenTheServerOffersItsOwnVersion() throws Exception {
        server.stop();
        server = UpdateServerStandIn.start(SERVER, "V1.6.7.94");
        try {
            MainActivity a = start();
            a.checkAppUpdate(0);
            assertTrue(waitFor(() -> tips().equals(a.getString(R.string.tv_message_latest_version_info_ToastUtil, "V1.6.7.94")), 5000));
        } finally {
            server.stop();
            server = UpdateServerStandIn.start(SERVER, UpdateServerStandIn.APP_VERSION);
        }
    }

    @Test
    public void aFailedPackageDownloadSaysSoAndStaysOutOfUpdateMode() throws Exception {
        MainActivity a = start();
        assertTrue(waitFor(() -> !a.refreshing, 10000)); // the refresh shows its own toast first
        new FirmwareDownloadTask(a, 0, "SC_V9.tar", "http://" + SERVER + ":10440/smart_update/camera/SC_V9.tar").run();
        StandInHarness.settle(100);
        assertEquals(a.getString(R.string.tv_message_Update_package_download_failed_info_ToastUtil), ShadowToast.getTextOfLatestToast());
        assertNotEquals(a.getString(R.string.tv_title_update_camera_page), a.topBar.titleView.getText().toString());
    }

    @Test
    public void cameraFirmwareUpdateFromTheNetwork() {
        MainActivity a = start();
        ItemWrapper cam = discovered(a);
        a.showUpdateCameraTypeDialog(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(waitFor(() -> a.getString(R.string.tv_title_update_camera_page).equals(a.topBar.titleView.getText().toString()), 8000));
        assertTrue(new File(a.getExternalFilesDir("camera_update_packet"), UpdateServerStandIn.CAMERA_PACKAGE).length() > 0);
        updateSelected(a, cam, "V1.0.6.1");
    }

    @Test
    public void theCameraVersionListSaysSoWhenTheUpdateServerDoesNotAnswer() throws Exception {
        MainActivity a = start();
        assertTrue(waitFor(() -> !a.refreshing, 10000)); // the refresh shows its own toast first
        server.stop();
        try {
            a.showUpdateCameraTypeDialog(0);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_remotetags).performClick();
            assertTrue(waitFor(() -> a.getString(R.string.tv_message_no_Internet_switch_WIFI_info_ToastUtil)
                    .equals(ShadowToast.getTextOfLatestToast()), 8000));
        } finally {
            server = UpdateServerStandIn.start(SERVER, UpdateServerStandIn.APP_VERSION);
        }
    }

    @Test
    public void cameraFirmwareUpdateFromALocalPackage() throws Exception {
        MainActivity a = start();
        ItemWrapper cam = discovered(a);
        Files.write(new File(a.getExternalFilesDir("camera_update_packet"), "SC_V1.0.7.0.tar").toPath(),
                UpdateServerStandIn.tar("update/version.txt", "V1.0.7.0\n".getBytes()));
        a.showUpdateCameraTypeDialog(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
        assertEquals(a.getString(R.string.tv_title_update_camera_page), a.topBar.titleView.getText().toString());
        updateSelected(a, cam, "V1.0.7.0");
    }

    @Test
    public void cameraLogsAreDownloadedFromTheCameraAndUploaded() throws Exception {
        Machine m = arrangedMachine();
        MainActivity a = (MainActivity) controller.get();
        DownloadCameraLogDialog dialog = new DownloadCameraLogDialog(a, R.style.Theme_Prompt_Dialog, m);
        dialog.show();
        dialog.describeInput.setText("stops at cycle 40");
        dialog.logBox.setChecked(true);
        dialog.downloadView.performClick();
        assertTrue(waitFor(() -> dialog.downloadState == 3, 12000));
        File dir = new File(a.getExternalMediaDirs()[0], "project_log/" + m.getFullPath());
        assertTrue(new File(dir, "camera_log/SC24001.tar").length() > 0);
        dialog.dismiss();

        HorizontalProgressDialog progress = new HorizontalProgressDialog(a, R.style.Theme_Prompt_Dialog);
        progress.show();
        MyApplication.executor.execute(new LogUploadTask(a, progress));
        assertTrue(waitFor(() -> server.uploads.size() == 2, 15000));
        assertEquals("config.json", server.uploads.get(0).filename);
        assertTrue(server.uploads.get(1).filename.matches("cam_1_\\d{8}_\\d{6}\\.tar"));
        assertTrue(waitFor(() -> !new File(dir, "loc_config.json").exists(), 2000));
    }

    @Test
    public void closingTheCameraLogDialogStopsItsProgressPoller() throws Exception {
        Machine m = arrangedMachine();
        DownloadCameraLogDialog dialog = new DownloadCameraLogDialog(controller.get(), R.style.Theme_Prompt_Dialog, m);
        dialog.show();
        dialog.describeInput.setText("stops at cycle 40");
        dialog.logBox.setChecked(true);
        dialog.downloadView.performClick();
        dialog.closeView.performClick();
        assertNull(dialog.timer);
    }

    @Test
    public void developerToolsAreOfferedToTheDeveloperOnly() {
        arrangedMachine();
        MainActivity a = controller.get();
        MyApplication.instance.user = a.userDatabase.queryByAccount("admin");
        assertFalse(userMenu(a).contains(4));
        a.topBar.styleNormal.dismiss();
        MyApplication.instance.user = a.userDatabase.queryByAccount("bsyserver");
        assertTrue(userMenu(a).contains(4) && userMenu(a).contains(5));

        // debug text: saved and sent to the machine's cameras
        new ManageItemClickListener(a.topBar).onItemClick(4);
        ((EditText) a.warningDialog.findViewById(R.id.et_debug_info)).setText("log_level=3");
        a.warningDialog.findViewById(R.id.tv_save).performClick();
        assertTrue(waitFor(() -> a.loadingDialog == null, 5000));
        assertEquals("log_level=3", PreferenceManager.getDefaultSharedPreferences(a).getString("camera_debug_info", ""));

        // ping tool: the IP scan finds the camera
        userMenu(a);
        new ManageItemClickListener(a.topBar).onItemClick(4);
        a.warningDialog.findViewById(R.id.tv_ping_tool).performClick();
        PingToolDialog ping = a.statusLoader;
        ping.findViewById(R.id.tv_ping).performClick();
        assertTrue(waitFor(() -> !ping.pingRunning, 20000));
        assertTrue(ping.pingResults.stream().anyMatch(s -> s.title.equals("127.0.0.62") && s.content.equals("相机") && s.count == 1));
        ping.findViewById(R.id.tv_close_dialog).performClick();

        // logo switch: the picked logo is kept and shown
        userMenu(a);
        new ManageItemClickListener(a.topBar).onItemClick(5);
        RecyclerView logos = a.promptDialog.findViewById(R.id.rv_logo);
        logos.measure(0, 0);
        logos.layout(0, 0, 600, 300);
        logos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_logo).performClick();
        a.promptDialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(a).getInt("last_select_supplier_logo", -1));
        assertNull(a.promptDialog);
    }

    // ---------------------------------------------------------------- helpers

    static DeviceStandIn.Device camera() {
        return devices.devices.get(0);
    }

    /** Selects the discovered camera in update mode, presses update, and waits for the version the package names. */
    static void updateSelected(MainActivity a, ItemWrapper cam, String version) {
        a.rightBar.smartObjectAdapter.listener.onSmartObjectClick(cam);
        a.topBar.confirmUpdateView.performClick();
        assertTrue(camera().version, waitFor(() -> camera().version.equals(version), 8000));
    }

    static ItemWrapper discovered(MainActivity a) {
        assertTrue(found(a, () -> a.objectsByIp.containsKey("SC24001")));
        return a.objectsByIp.get("SC24001");
    }

    /** Starts the app with the camera arranged as machine M6 and waits for the machine on the current Wi-Fi. */
    Machine arrangedMachine() {
        devices.arrange("M6");
        MainActivity a = start();
        assertTrue(found(a, () -> a.machines.size() == 1 && a.machines.get(0).busy && a.machines.get(0).getCameras().size() == 1));
        return a.machines.get(0);
    }

    /** Waits for the first discovery to end; if it missed the devices, refreshes once as the refresh button does. */
    static boolean found(MainActivity a, BooleanSupplier devicesListed) {
        if (waitFor(() -> !a.refreshing, 10000) && devicesListed.getAsBoolean()) return true;
        a.refreshMachines();
        return waitFor(() -> !a.refreshing && devicesListed.getAsBoolean(), 10000);
    }

    /** The action codes of the user menu the account button opens. */
    static List<Integer> userMenu(MainActivity a) {
        assertTrue(waitFor(() -> !a.refreshing, 8000));
        a.topBar.accountView.performClick();
        List<Integer> codes = new ArrayList<>();
        for (IndexedLabel l : ((ManageButtonAdapter) ((RecyclerView) a.topBar.styleNormal.getContentView()).getAdapter()).items) {
            codes.add(l.index);
        }
        return codes;
    }

    static String tips() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.tv_tips);
        return t == null ? "" : t.getText().toString();
    }

    MainActivity start() {
        try {
            StandInHarness.wifi("MouldShop");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // the camera logs live under getExternalMediaDirs()[0]: the host needs an external storage volume
        ShadowEnvironment.addExternalDir("external");
        // the app's crash handler keeps the handler it finds: give it one that prints (not the last test's)
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Lets the app's threads and the main looper run until the condition holds or ms pass. */
    static boolean waitFor(BooleanSupplier condition, long ms) {
        try {
            return StandInHarness.until(ms, condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
