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
abstract class StandInHarness {
    DeviceStandIn standIn;
    MainActivity activity;

    static void wifi(String ssid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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

    /** Starts the stand-in with n cameras and the app, and waits until the refresh is done. */
    MainActivity open(int cameras) throws Exception {
        wifi("MouldShop");
        standIn = DeviceStandIn.start(cameras, 2);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2500);
        return activity;
    }

    /** Lets the main looper and the app's own threads run for ms. */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app until the condition holds (or ms pass); returns the condition. */
    static boolean until(long ms, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) settle(100);
        return done.getAsBoolean();
    }

    /** Logs in as the built-in admin (may edit machines). */
    void loginAdmin() {
        com.melratro.mouldmonitor.application.MyApplication.instance.user =
                app.arrange.db.UserDb.getInstance(activity).queryByAccount("admin");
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
    public void close() {
        if (activity != null) {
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
