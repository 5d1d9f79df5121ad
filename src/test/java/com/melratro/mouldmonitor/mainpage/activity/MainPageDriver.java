package com.melratro.mouldmonitor.mainpage.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.melratro.moldmonitor.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.arrange.db.UserDb;

/** Starts the main page as the app does and acts on it as a person would. */
class MainPageDriver {
    MainActivity activity;

    MainActivity start() {
        // A fresh process: utilcode follows this test's application, and user.db is this app's own.
        Utils.init(RuntimeEnvironment.getApplication());
        UserDb.instance = null;
        // Wi-Fi not connected, as a tablet without a network: the DHCP address is 0.0.0.0.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        return start(null);
    }

    MainActivity start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return activity;
    }

    /** onDestroy ends the process (System.exit), so only the servers and timers are stopped. */
    void stop() {
        if (activity != null) {
            activity.stopUdpServer();
            activity.stopCommandServer();
            activity.timer.cancel();
        }
        UserDb.instance = null;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the menu row with this text in the popup that just opened. */
    void pick(PopupWindow popup, int label) {
        idle();
        RecyclerView rows = (RecyclerView) popup.getContentView();
        String text = activity.getString(label);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tv_manage_button);
            if (row.getText().toString().equals(text)) {
                row.performClick();
                idle();
                return;
            }
        }
        fail("no menu row " + text);
    }

    void account(int label) {
        activity.topBar.accountView.performClick();
        pick(activity.topBar.styleNormal, label);
    }

    void manage(int label) {
        activity.topBar.manageSystemView.performClick();
        pick(activity.topBar.styleUpdate, label);
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    TextView view(int id) {
        return dialog().findViewById(id);
    }

    void type(int id, String text) {
        view(id).setText(text);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    String text(int id) {
        return view(id).getText().toString();
    }
}
