package com.melratro.mouldmonitor.mainpage.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.camera.model.Machine;
import com.melratro.moldmonitor.R;
import devicestandin.DeviceStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MachineJobsTest extends StandInHarness {

    /** Creates machine "M1" of both cameras (second one first, then swapped back) and the IO board. */
    void createMachine() throws Exception {
        loginAdmin();
        activity.topBar.createMachineView.performClick();
        activity.editPopup.okView.performClick();
        assertEquals(activity.getString(R.string.tv_message_machine_name_empty_info_ToastUtil), toast());
        activity.editPopup.nameInput.setText("M1");
        activity.editPopup.okView.performClick();
        settle(300);
        // the right bar lists SC24001, SC24002, IO24001: pick SC24002, SC24001, then the IO board
        pick(activity.rightBar.recyclerView, 1);
        pick(activity.rightBar.recyclerView, 0);
        pick(activity.rightBar.recyclerView, 2);
        assertEquals(3, activity.addedObjects.size());
        // drag SC24001 before SC24002
        androidx.recyclerview.widget.RecyclerView drag = activity.recyclerView;
        pick(drag, 3); // lays it out
        new app.drag.ItemDragCallback(activity.machineCounter).onMove(drag,
                drag.findViewHolderForAdapterPosition(0), drag.findViewHolderForAdapterPosition(1));
        activity.loadingOverlay.confirmView.performClick();
        until(8000, () -> activity.machines.size() == 1 && !activity.refreshing);
    }

    @Test
    public void createMachineWritesTheGroupToTheDevicesAndListsIt() throws Exception {
        open(2);
        createMachine();
        Machine m = activity.machines.get(0);
        assertEquals("M1", m.baseUrl);
        DeviceStandIn.Device cam1 = standIn.find("SC24001");
        assertEquals("M1", cam1.name);
        assertEquals("M1", standIn.find("SC24002").name);
        assertEquals("SC24001;127.0.0.2", standIn.find("IO24001").relation);
        assertEquals("SC24001;127.0.0.2", cam1.mainGroup);
        assertEquals("SC24002;127.0.0.3", cam1.otherGroup);
        assertEquals(3, m.slots.size());
        assertEquals(0, activity.connectedObjects.size());
    }

    @Test
    public void aMachineOnAWifiWithAPercentSignInItsNameIsSelected() throws Exception {
        ssid = "Shop 100%";
        openArranged(1);
        activity.leftBar.machineList.getChildAt(0).performClick();
        assertTrue(activity.machines.get(0).connected);
        assertEquals(activity.getString(R.string.tv_sub_title_mainpage_rightbar) + "Shop 100%",
                activity.rightBar.subTitleView.getText().toString());
    }

    @Test
    public void editDevicesTakesACameraOutOfTheMachine() throws Exception {
        openArranged(2);
        loginAdmin();
        operate(R.string.btn_edit_device_machine_operation_list);
        // the right bar lists the machine's devices and the free ones: untick SC24002
        clickText(activity.rightBar.recyclerView, "SC24002");
        assertEquals(2, activity.addedObjects.size());
        activity.loadingOverlay.confirmView.performClick();
        until(8000, () -> activity.loadingOverlay == null && !activity.refreshing);
        assertEquals("", standIn.find("SC24002").name);
        assertEquals("", standIn.find("SC24001").otherGroup);
        assertEquals(2, activity.machines.get(0).slots.size());
    }

    @Test
    public void deleteClearsTheGroupOnTheDevices() throws Exception {
        openArranged(2);
        loginAdmin();
        operate(R.string.btn_delete_machine_machine_operation_list);
        ((app.popup.PromptPopupWindow) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                .positiveView.performClick();
        until(8000, () -> activity.machines.isEmpty() && !activity.refreshing);
        assertEquals("", standIn.find("SC24001").name);
        assertEquals("", standIn.find("IO24001").relation);
        assertEquals(3, activity.connectedObjects.size());
    }

    @Test
    public void restartAndResetReachTheCameraDaemons() throws Exception {
        openArranged(2);
        operate(R.string.btn_reboot_device_machine_operation_list);
        confirmDialog();
        until(3000, () -> standIn.find("SC24002").requests.contains("/smon/daemon/reboot"));
        assertTrue(standIn.find("SC24001").requests.contains("/smon/daemon/reboot"));
        operate(R.string.btn_reset_camera_machine_operation_list);
        confirmDialog();
        until(3000, () -> standIn.find("SC24002").requests.contains("/smon/daemon/reset"));
        assertTrue(standIn.find("SC24001").requests.contains("/smon/daemon/reset"));
    }

    @Test
    public void restartAndResetLeaveOfflineCamerasOut() throws Exception {
        openArranged(2);
        Machine m = activity.machines.get(0);
        standIn.find("SC24002").answering = false;
        assertTrue(until(30000, () -> m.getOtherCameras(m.getMainCamera()).get(0).stateCode == -6));
        operate(R.string.btn_reboot_device_machine_operation_list);
        assertEquals("检测到有离线设备，只会重启在线的设备，是否继续？", ((android.widget.TextView) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        standIn.find("SC24001").answering = false;
        assertTrue(until(30000, () -> m.getMainCamera().stateCode == -6));
        operate(R.string.btn_reset_camera_machine_operation_list);
        assertEquals("没有在线的设备可以重置", toast());
    }

    @Test
    public void connectMachineWifiJoinsTheMachinesNetwork() throws Exception {
        openArranged(2);
        Machine m = activity.machines.get(0);
        ReceiverJobsTest.networkState(android.net.NetworkInfo.State.CONNECTED); // the first network is only recorded
        wifi("OtherShop");
        ReceiverJobsTest.networkState(android.net.NetworkInfo.State.CONNECTED);
        android.net.wifi.WifiConfiguration known = new android.net.wifi.WifiConfiguration();
        known.SSID = m.path;
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) activity.getSystemService(android.content.Context.WIFI_SERVICE);
        int id = wm.addNetwork(known);
        operate(R.string.btn_connect_machine_WIFI_machine_operation_list);
        assertEquals(android.util.Pair.create(id, true), shadowOf(wm).getLastEnabledNetwork());
        wifi("MouldShop"); // the system joins it
        ReceiverJobsTest.networkState(android.net.NetworkInfo.State.CONNECTED);
        assertTrue(until(8000, () -> activity.getString(R.string.tv_message_WIFI_switching_succeeded_info_ToastUtil).equals(toast())));
    }

    @Test
    public void cameraStatusOpensWithTheMachinesCameras() throws Exception {
        openArranged(2);
        operate(R.string.btn_view_camera_status_machine_operation_list);
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.melratro.mouldmonitor.monitorpage.activity.CameraStatusActivity.class.getName(),
                next.getComponent().getClassName());
        assertEquals(2, ((java.util.List<?>) next.getSerializableExtra("camera_list")).size());
    }
}
