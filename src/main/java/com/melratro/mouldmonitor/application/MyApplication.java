/*
 * Process-wide state holder and auto-logout timer. onCreate publishes this object through the
 * static instance and derives appId from the device's ANDROID_ID. It also installs CrashHandler as
 * the default uncaught-exception handler, after saving the previous handler on it, and registers a
 * ForegroundWatcher for activity lifecycle events. Pages call startLogoutTimer on resume and
 * cancelLogoutTimer on pause. When the countdown finishes with a user still set, the user is
 * cleared, a toast is shown and every registered LogoutListener is told.
 */
package com.melratro.mouldmonitor.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.melratro.moldmonitor.R;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorGroupLayout;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

import app.camera.model.Machine;
import app.camera.model.ItemWrapper;
import app.camera.model.UserAccount;
import app.lifecycle.ForegroundWatcher;
import app.support.CrashHandler;
import app.support.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends Application {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static String appId = "appid-1234";
    /**
     * Null until onCreate runs; pages reach the shared state through it.
     */
    public static MyApplication instance;
    public Machine currentConfig = null;
    public List<Machine> configs = null;
    public MonitorGroupLayout monitorLayout = null;
    public MonitorPageTopBar monitorTopBar = null;
    public List<ItemWrapper> items = null;
    public UserSession session;
    public UserAccount user;
    public CountDownTimer logoutTimer; // 自动退出登录定时器

    public List<LogoutListener> logoutListeners = new ArrayList<>();
    public int counter = 0;

    public boolean loginFlag = false;

    // 取消定时器
    public void cancelLogoutTimer() {
        // Nulling the field makes a second call a no-op and lets startLogoutTimer see that no
        // timer is running.
        if (logoutTimer != null) {
            logoutTimer.cancel();
            logoutTimer = null;
        }
    }

    // 获取语言
    public String getLanguage(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.getString("language","zh");
    }

    // 开始定时器
    public void startLogoutTimer() {
        // With nobody signed in it returns before touching logoutTimer, so a timer already running
        // is left as it is.
        if (user == null) {
            return;
        }

        // Any earlier countdown is dropped, so each call restarts the full delay.
        if (logoutTimer != null) {
            logoutTimer.cancel();
            logoutTimer = null;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        float logoutTime = 0.0F;

        // The setting may be saved as an int or a float; getInt throws ClassCastException on a
        // float entry, and the catch then reads it as a float.
        try {
            logoutTime = prefs.getInt("auto_logout_time", 0);
        } catch (ClassCastException e) {
            logoutTime = prefs.getFloat("auto_logout_time", 0.0F);
        }

        // A missing setting (default 0) or a non-positive value means auto-logout is off.
        if (logoutTime <= 0) {
            return;
        }

        long curTime = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("exit_app_time", curTime).apply();

        // 设置一个CountDownTimer，在指定的时间后执行某些操作
        long delayMillis = (long) (logoutTime * 60 * 1000);
        // The tick interval equals the total and onTick is empty, so only onFinish does any work.
        logoutTimer = new CountDownTimer(delayMillis, delayMillis) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                // 这里执行延迟后的操作
                if (MyApplication.this.user != null) {
                    MyApplication.this.user = null;
                    ToastUtil.showToast(MyApplication.this.getApplicationContext(), MyApplication.this.getString(R.string.tv_message_user_logged_out_automatically_info_ToastUtil));

                    // 通知退出登录页面，使用接口
                    for (LogoutListener listener: MyApplication.this.logoutListeners) {
                        listener.onLogout();
                    }
                }
            }
        }.start();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        @SuppressLint("HardwareIds")
        String androidId = Settings.System.getString(
                this.getContentResolver(), Settings.Secure.ANDROID_ID);
        appId = "appid-" + androidId;

        // 捕获异常
        CrashHandler crashHandler = CrashHandler.instance;
        Log.e("CrashHandler", "...........................2");
        crashHandler.context = this;
        // The previous handler is stored on CrashHandler before the replacement, because
        // afterwards Thread would only return CrashHandler itself.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        //初始化App状态指示器
        registerActivityLifecycleCallbacks(new ForegroundWatcher(this));

    }

    public interface UserSession {

    }

    public interface LogoutListener {
        void onLogout();
    }

}
