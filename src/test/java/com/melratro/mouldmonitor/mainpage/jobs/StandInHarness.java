package com.melratro.mouldmonitor.mainpage.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.arrange.db.UserDb;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import devicestandin.DeviceStandIn;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Hosts MainActivity on the loopback Wi-Fi (as the start host does) against the device stand-in. */
public abstract class StandInHarness {
    DeviceStandIn standIn;
    MainActivity activity;
    String ssid = "MouldShop";

    public static void wifi(String ssid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AndroidUtilCode keeps the application it saw first: hand it this test's one
        com.blankj.utilcode.util.Utils.init(app);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007f;
        dhcp.netmask = 0x00ffffff;
        shadowOf(wm).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.CHANGE_WIFI_STATE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts the app on the loopback Wi-Fi beside these devices, as a fresh process. */
    void startApp(DeviceStandIn devices) throws Exception {
        wifi(ssid);
        standIn = devices;
        UserDb.instance = null; // no account database left open by an earlier test
        // the tablet's default notification sound, which the main page's alarm plays
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                RuntimeEnvironment.getApplication(), android.provider.Settings.System.DEFAULT_NOTIFICATION_URI),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the stand-in with n cameras and the app, and waits until the refresh has listed them all. */
    MainActivity open(int cameras) throws Exception {
        startApp(DeviceStandIn.start(cameras, 2));
        listed(() -> activity.connectedObjects.size() == cameras + 1);
        return activity;
    }

    /** Starts the stand-in with its devices arranged as machine M1, and the app; waits until M1 is listed whole. */
    MainActivity openArranged(int cameras) throws Exception {
        startApp(DeviceStandIn.start(cameras, 2).arrange("M1"));
        listed(() -> activity.machines.size() == 1 && activity.machines.get(0).slots.size() == cameras + 1);
        return activity;
    }

    /** Waits until the refresh is done with all listed; one that lost replies (a slow stand-in, or the periodic status
     *  broadcast: both listen on 10410) is refreshed again, as a user would. */
    void listed(BooleanSupplier all) throws InterruptedException {
        until(8000, () -> !activity.refreshing);
        if (!all.getAsBoolean()) activity.leftBar.refreshView.performClick();
        until(8000, () -> !activity.refreshing && all.getAsBoolean());
    }

    /** Selects the first machine of the left bar and picks the operation with this label from its menu. */
    void operate(int label) throws Exception {
        if (!activity.machines.get(0).connected) activity.leftBar.machineList.getChildAt(0).performClick();
        activity.rightBar.machineOperationView.performClick();
        RecyclerView menu = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickText(menu, activity.getString(label));
        settle(300);
    }

    /** Clicks the view of a list that shows this text (lays the list out first). */
    static void clickText(RecyclerView rv, String text) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 800);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        rv.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (v.getParent() != rv) v = (View) v.getParent();
        while (!v.hasOnClickListeners() && v instanceof android.view.ViewGroup) v = ((android.view.ViewGroup) v).getChildAt(0);
        v.performClick();
    }

    /** Presses the positive button of the dialog on top. */
    static void confirmDialog() throws InterruptedException {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    /** Lets the app's own threads run for ms at least and the main looper's clock move on by ms, however slow the machine. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        for (long idled = 0; idled < ms || System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            long step = Math.min(20, ms - idled);
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            idled += step;
        }
    }

    /** Runs the app until the condition holds; returns the condition. ms is ample on a quiet machine, a busy one gets ten times as long. */
    public static boolean until(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms * 10;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        return done.getAsBoolean();
    }

    /** Logs in as the built-in admin (may edit machines). */
    void loginAdmin() {
        com.melratro.mouldmonitor.application.MyApplication.instance.user =
                UserDb.getInstance(activity).queryByAccount("admin");
    }

    /** Clicks item pos of a list as a finger would (lays the list out first). */
    static void pick(RecyclerView rv, int pos) throws InterruptedException {
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 800);
        if (pos >= rv.getAdapter().getItemCount()) return;
        View item = rv.findViewHolderForAdapterPosition(pos).itemView;
        while (!item.hasOnClickListeners() && item instanceof android.view.ViewGroup) item = ((android.view.ViewGroup) item).getChildAt(0);
        item.performClick();
        settle(100);
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    @After
    public void close() throws InterruptedException {
        if (activity != null) {
            until(5000, () -> !activity.refreshing); // a discovery ends by posting to this test's main looper
            // onDestroy ends the process (System.exit), so the servers and timers are stopped here
            activity.stopUdpServer();
            activity.stopCommandServer();
            activity.closeBroadcastSocket();
            activity.stopAllMachines();
            activity.stopAlarm();
            activity.timer.cancel();
        }
        if (standIn != null) standIn.stop();
    }
}
