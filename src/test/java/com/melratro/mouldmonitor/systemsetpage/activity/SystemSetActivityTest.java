package com.melratro.mouldmonitor.systemsetpage.activity;

import static com.melratro.mouldmonitor.mainpage.jobs.StandInHarness.settle;
import static com.melratro.mouldmonitor.mainpage.jobs.StandInHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.arrange.db.UserDb;
import app.camera.model.ItemWrapper;
import app.camera.model.Machine;
import app.camera.model.SmartMonitor;
import app.camera.model.UserAccount;
import app.systemset.listener.AdvanceFunctionFragment;
import app.systemset.listener.AdvancedSettingsFragment;
import app.systemset.listener.CameraParamPage;
import app.systemset.listener.IoFunctionFragment;
import app.systemset.listener.SystemFunctionFragment;
import app.systemset.listener2.MultiStateSwitch;
import com.blankj.utilcode.util.Utils;
import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSwitch;
import devicestandin.DeviceStandIn;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings opened from the monitor page's menu for a machine of the device stand-in's two cameras. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {
    DeviceStandIn standIn;
    MyApplication app;
    Machine machine;
    MonitorActivity monitor;
    SystemSetActivity activity;
    org.robolectric.android.controller.ActivityController<SystemSetActivity> controller;
    boolean mainCameraAnswers = true;

    /** Starts the stand-in (once), the monitor page of a machine of its cameras, and the settings from its menu. */
    SystemSetActivity open(int page) throws Exception {
        if (standIn == null) standIn = DeviceStandIn.start(2, 2);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        Utils.init(app);
        UserDb db = UserDb.getInstance(app); // opened as MainActivity does at start
        db.readDb = db.getReadableDatabase();
        db.writeDb = db.getWritableDatabase();
        machine = new Machine("m1", "", app);
        for (int i = 0; i < 2; i++) {
            SmartMonitor camera = new SmartMonitor(app, "acc", "SC2400" + (i + 1), "127.0.0." + (2 + i), "key", "cam" + (i + 1));
            camera.running = true;
            camera.priority = i;
            machine.addSlot(new ItemWrapper<>(camera));
        }
        // the main page reads the machine's parameters from its main camera when it connects it
        machine.params = new Machine.DetectParams(machine.getMainCamera().serverApi.getSystemParamsRetry(3, ""));
        app.currentConfig = machine;
        app.configs = Collections.singletonList(machine);
        if (monitor != null) monitor.finish();
        monitor = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        assertTrue(until(5000, () -> !monitor.groupLayout.initMonitor));
        monitor.menuBar.menuAdapter.itemClickListener.onItemClick(0); // system settings
        Intent settings = shadowOf(monitor).getNextStartedActivity();
        cam(0).answering = mainCameraAnswers;
        controller = Robolectric.buildActivity(SystemSetActivity.class, settings);
        activity = controller.setup().get();
        until(3000, () -> activity.loaded || activity.paramErrorDialog != null);
        if (page != 0) page(page);
        return activity;
    }

    @After
    public void close() {
        if (app != null) app.user = null;
        if (monitor != null) monitor.finish();
        UserDb.instance = null;
        if (standIn != null) standIn.stop();
    }

    @Test
    public void opensWithEightPages() throws Exception {
        open(0);
        String[] titles = activity.getResources().getStringArray(R.array.CONFIG_TITLE_ARRAY_menu_bar_system_set_page);
        assertEquals(8, activity.pagerAdapter.getItemCount());
        assertTrue(activity.systemConfigLeftBar.menuItems.get(0).selected);
        for (int page = 0; page < 8; page++) {
            page(page);
            assertEquals(titles[page], activity.systemConfigTopBar.titleView.getText().toString());
            assertTrue(activity.fragments.get(page).isResumed());
        }
    }

    @Test
    public void thePagesComeBackWhenTheSystemRecreatesTheSettings() throws Exception {
        open(0);
        for (int page = 1; page < 8; page++) page(page);
        activity = controller.recreate().get();
        for (int page = 0; page < 8; page++) page(page);
        assertEquals("current", ((TextView) activity.findViewById(R.id.tv_advance_chgproj_btnlist)).getText().toString());
    }

    @Test
    public void changesNeedAdminMaintenanceOrThePagePermission() throws Exception {
        open(0);
        assertEquals(10, progress(R.id.sb_product_delay));
        plus(R.id.sb_product_delay); // nobody logged in: the login dialog opens, nothing changes
        assertNotNull(activity.loginDialog);
        assertEquals(activity.getString(R.string.tv_message_Please_login_first_info_ToastUtil), toast());
        assertEquals(1.0, machine.params.productDelay, 0.0);
        activity.loginDialog.listener.onConfirm(1, "bsyserver", "bsyserver");
        assertEquals(2, app.user.type);
        plus(R.id.sb_product_delay);
        assertEquals(1.1, machine.params.productDelay, 1e-9);
        app.user = user(1, false); // an operator without the page's permission is refused
        plus(R.id.sb_product_delay);
        assertEquals(activity.getString(R.string.tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil), toast());
        assertEquals(1.1, machine.params.productDelay, 1e-9);
        app.user = user(1, true);
        plus(R.id.sb_product_delay);
        assertEquals(1.2, machine.params.productDelay, 1e-9);
        app.user = null; // the administrator's first login, with the default password
        plus(R.id.sb_product_delay);
        activity.loginDialog.listener.onConfirm(0, "admin", "1003");
        assertEquals(0, app.user.type);
        plus(R.id.sb_product_delay);
        assertEquals(1.3, machine.params.productDelay, 1e-9);
    }

    @Test
    public void pagesShowTheLoadedValuesAndASavedChangeIsReadBack() throws Exception {
        standIn = DeviceStandIn.start(2, 2);
        for (DeviceStandIn.Device d : standIn.devices) {
            d.detectParams.addProperty("s_product_delaytime", 2.5);
            d.detectParams.addProperty("s_semi_automatic", true);
            d.detectParams.addProperty("c_start_spotdetect", true);
            d.detectParams.addProperty("h_mostskewing", 7);
        }
        open(0);
        assertEquals(25, progress(R.id.sb_product_delay));
        page(1);
        assertTrue(((SystemFunctionFragment) activity.fragments.get(1)).semiAutomaticSwitch.isChecked());
        page(3);
        assertTrue(((AdvancedSettingsFragment) activity.fragments.get(3)).startSpotDetectSwitch.isChecked());
        page(6);
        assertEquals(7, progress(R.id.sb_most_skew));
        app.user = user(0, false);
        plus(R.id.sb_most_skew);
        save();
        assertEquals(8, cam(0).detectParams.get("h_mostskewing").getAsInt());
        assertEquals(8, cam(1).detectParams.get("h_mostskewing").getAsInt());
        open(6);
        assertEquals(8, progress(R.id.sb_most_skew));
    }

    @Test
    public void aFailedLoadOffersRetry() throws Exception {
        mainCameraAnswers = false;
        open(0);
        assertFalse(activity.loaded);
        assertNotNull(activity.paramErrorDialog);
        cam(0).answering = true;
        dialogButton(R.id.tv_positive);
        assertTrue(until(3000, () -> activity.loaded));
        assertEquals(10, progress(R.id.sb_product_delay));
    }

    @Test
    public void closeAndBackCancelDiscardEditsAndResendTheOriginalCameraParams() throws Exception {
        for (boolean back : new boolean[]{false, true}) {
            open(0);
            app.user = user(0, false);
            plus(R.id.sb_product_delay);
            page(2);
            assertTrue(until(2000, () -> progress(R.id.sb_exposure) == 120));
            plus(R.id.sb_exposure);
            assertTrue(until(2000, () -> exposure(0) == 121));
            if (back) {
                activity.onBackPressed();
                dialogButton(R.id.tv_negative);
            } else {
                activity.systemConfigTopBar.cancelButton.performClick();
            }
            assertTrue(activity.isFinishing());
            assertEquals(1.0, machine.params.productDelay, 0.0);
            assertTrue(until(2000, () -> exposure(0) == 120));
        }
    }

    @Test
    public void clearCountsKeepOneDetectionOnAndTouchPausesTheLogoutTimer() throws Exception {
        standIn = DeviceStandIn.start(2, 2);
        cam(0).detectNumber = 5;
        cam(1).detectNumber = 6;
        admin();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("auto_logout_time", 5).apply();
        open(1);
        activity.findViewById(R.id.tv_count_clear).performClick();
        String cleared = activity.getString(R.string.tv_message_Camera_count_cleared_successfully_info_ToastUtil);
        assertTrue(until(3000, () -> cleared.equals(toast())));
        assertEquals(0, cam(0).detectNumber);
        assertEquals(0, cam(1).detectNumber);

        page(3); // only flaw detection is on: switching it off is undone with a warning
        AdvancedSettingsFragment detect = (AdvancedSettingsFragment) activity.fragments.get(3);
        detect.startFlawDetectSwitch.switchView.performClick();
        assertTrue(detect.startFlawDetectSwitch.isChecked());
        assertTrue(machine.params.startFlawDetect);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialogButton(R.id.tv_positive);

        assertNotNull(app.logoutTimer); // a touch pauses the auto-logout timer until it ends
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNull(app.logoutTimer);
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNotNull(app.logoutTimer);
    }

    @Test
    public void cameraParametersAreSentAtOnceAndRolledBackWhenTheCameraRefuses() throws Exception {
        standIn = DeviceStandIn.start(2, 2);
        cam(1).cameraParams.addProperty("exposure", 77);
        admin();
        open(2);
        CameraParamPage camera = (CameraParamPage) activity.fragments.get(2);
        assertTrue(until(2000, () -> progress(R.id.sb_exposure) == 120));
        plus(R.id.sb_exposure);
        assertTrue(until(2000, () -> exposure(0) == 121));
        cam(0).refusing = true; // refused: the page and the session go back to 121, with a toast
        plus(R.id.sb_exposure);
        String failed = activity.getString(R.string.tv_message_set_camera_parameters_failed_info_ToastUtil);
        assertTrue(until(3000, () -> failed.equals(toast())));
        assertEquals(121, progress(R.id.sb_exposure));
        assertEquals(121, machine.getCameras().get(0).cameraParams.exposure);
        cam(0).refusing = false;
        activity.findViewById(R.id.tv_one_touch_exposure).performClick();
        assertTrue(until(2000, () -> exposure(0) == 100));
        activity.findViewById(R.id.tv_restore_default).performClick();
        assertTrue(until(2000, () -> exposure(0) == 120));
        activity.findViewById(R.id.tv_switch_monitor).performClick(); // the next camera
        assertTrue(until(2000, () -> progress(R.id.sb_exposure) == 77));
        assertEquals(1, camera.cameraIndex);
        activity.findViewById(R.id.tv_simple_switch).performClick(); // simple mode over the live view
        settle(100);
        assertEquals(View.GONE, activity.systemConfigLeftBar.getVisibility());
        assertEquals(1, activity.systemConfigTopBar.displayMode);
        assertEquals(1, monitor.groupLayout.getShowMaxMonitorIndex());
        assertEquals(77, camera.exposureSimpleSeekBar.getProgress());
    }

    @Test
    public void ioParametersAndFunctionsAreSavedAndReadBack() throws Exception {
        admin();
        open(4);
        plus(R.id.sb_thimble_pulse);
        drag(R.id.sb_close_mold_pulse, 7);
        RadioButton safeDoor = activity.findViewById(R.id.rb_back_input_sub_safe_door);
        safeDoor.setPressed(true);
        safeDoor.performClick();
        page(5);
        IoFunctionFragment io = (IoFunctionFragment) activity.fragments.get(5);
        ((SystemSetSwitch) io.switchViews.get("i_isCloseAllow")).switchView.performClick();
        ((MultiStateSwitch) io.switchViews.get("i_isNG0Pulse_Muti")).switchView.performClick();
        save();
        for (DeviceStandIn.Device d : standIn.devices.subList(0, 2)) {
            assertEquals(1.1, d.detectParams.get("i_thimble_pulse").getAsDouble(), 1e-9);
            assertEquals(0.7, d.detectParams.get("i_closemold_pulse").getAsDouble(), 1e-9);
            assertEquals(2, d.detectParams.get("i_backup_input_sub").getAsInt());
            assertTrue(d.detectParams.get("i_isCloseAllow").getAsBoolean());
            assertEquals(1, d.detectParams.get("i_isNG0Pulse_Muti").getAsInt());
        }
        open(4);
        assertEquals(11, progress(R.id.sb_thimble_pulse));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_back_input_sub_safe_door)).isChecked());
        page(5);
        io = (IoFunctionFragment) activity.fragments.get(5);
        assertTrue(((SystemSetSwitch) io.switchViews.get("i_isCloseAllow")).isChecked());
        assertEquals(1, ((MultiStateSwitch) io.switchViews.get("i_isNG0Pulse_Muti")).getState());
    }

    @Test
    public void projectsAreBackedUpDeletedAndSwitchedOnEveryCamera() throws Exception {
        admin();
        open(7);
        AdvanceFunctionFragment adv = (AdvanceFunctionFragment) activity.fragments.get(7);
        backup(adv, "P1");
        pickProject(adv, "P1");
        activity.findViewById(R.id.tv_advance_chgproj_makedelete).performClick();
        dialogButton(R.id.tv_positive);
        assertTrue(until(3000, () -> !cam(0).projects.contains("P1") && !cam(1).projects.contains("P1")));
        backup(adv, "P2");
        pickProject(adv, "P2");
        activity.findViewById(R.id.tv_advance_chgproj_makechange).performClick();
        dialogButton(R.id.tv_positive);
        assertTrue(until(3000, () -> adv.confirmDialog != null)); // waiting for the cameras to restart
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // the state is polled every 5 s from 10 s on
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(monitor).receiveResult(new Intent(monitor, SystemSetActivity.class), Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertTrue(monitor.isFinishing());
    }

    @Test
    public void picturesExportIntoTheirFolderAndTheRecordButtonOpensTheRecords() throws Exception {
        admin();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(7);
        AdvanceFunctionFragment adv = (AdvanceFunctionFragment) activity.fragments.get(7);
        activity.findViewById(R.id.tv_export_historical_pictures).performClick();
        dialogButton(R.id.tv_positive);
        assertTrue(until(20000, () -> "已全部导出完毕！".equals(adv.fileNameText.getText().toString())));
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertTrue(new File(adv.picDir + "/" + day + "/1号相机/1次检测/OK/" + day + "_1.jpg").isFile());
        assertTrue(new File(adv.picDir + "/" + day + "/2号相机/4次检测/NG/" + day + "_3.jpg").isFile());
        assertTrue(adv.progressText.getText().toString().endsWith("%"));

        activity.findViewById(R.id.tv_operation_record).performClick();
        assertEquals(OperationRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertNotNull(((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0));
    }

    static UserAccount user(int type, boolean systemParameter) {
        UserAccount u = new UserAccount();
        u.account = "op";
        u.type = type;
        u.systemParameter = systemParameter;
        return u;
    }

    void admin() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.user = user(0, false);
    }

    DeviceStandIn.Device cam(int i) {
        return standIn.devices.get(i);
    }

    int exposure(int camera) {
        return cam(camera).cameraParams.get("exposure").getAsInt();
    }

    void page(int page) throws Exception {
        activity.fragmentPager.setCurrentItem(page, false);
        settle(300);
    }

    void plus(int seekBar) throws Exception {
        ((SystemSetSeekBar) activity.findViewById(seekBar)).oneLevelPlusView.performClick();
        settle(100);
    }

    /** A finger drags the bar to progress and lets go. */
    void drag(int seekBar, int progress) {
        SeekBar bar = ((SystemSetSeekBar) activity.findViewById(seekBar)).seekBar;
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        finger.onProgressChanged(bar, progress, true);
        finger.onStopTrackingTouch(bar);
    }

    int progress(int seekBar) {
        return ((SystemSetSeekBar) activity.findViewById(seekBar)).seekBar.getProgress();
    }

    void save() throws Exception {
        activity.systemConfigTopBar.saveLayer.performClick();
        assertTrue(until(3000, activity::isFinishing));
    }

    void dialogButton(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle(100);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void backup(AdvanceFunctionFragment adv, String name) throws Exception {
        activity.findViewById(R.id.tv_advance_chgproj_backup).performClick();
        adv.alterMachineNameDialog.nameInput.setText(name);
        adv.alterMachineNameDialog.okView.performClick();
        assertTrue(until(3000, () -> cam(0).projects.contains(name) && cam(1).projects.contains(name)));
        assertTrue(until(3000, () -> !adv.alterMachineNameDialog.isShowing())); // the app has taken the cameras' answers
    }

    /** Opens the project list (laid out by hand) and clicks the row with this name. */
    void pickProject(AdvanceFunctionFragment adv, String name) {
        adv.btnListText.performClick();
        RecyclerView rows = (RecyclerView) adv.backupHelper.getContentView();
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        rows.measure(size, size);
        rows.layout(0, 0, 400, 400);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tv_manage_button);
            if (row.getText().toString().equals(name)) {
                row.performClick();
                break;
            }
        }
        assertEquals(name, adv.btnListText.getText().toString());
    }
}
