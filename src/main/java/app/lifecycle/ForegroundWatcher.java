/*
 * Counts the app's started activities in the shared counter on the application object and acts
 * when the app returns to the foreground. onActivityStopped sets loginFlag once the count falls to
 * zero or below. The next onActivityStarted that brings the count back to one clears the flag,
 * stamps the current time on items of busy machines, and queues a WifiBroadcastRunnable on the
 * shared executor.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melratro.mouldmonitor.application.MyApplication;

import app.camera.model.Machine;
import app.camera.model.ItemWrapper;
import app.camera.model.SmartMonitor;
import app.camera.model.MessageClient;
import app.mainpage.listener.WifiBroadcastRunnable;
import app.mainpage.listener.ActivityRefListener;

import java.util.Objects;

public class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {

    public final MyApplication app;

    public ForegroundWatcher(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * 应用前台计数，从后台到前台时触发
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // Example: starting two activities gives 2; stopping one leaves 1 and nothing happens;
        // stopping the other gives 0 and sets loginFlag.
        app.counter++;
        if (app.counter == 1 && app.loginFlag) {
            app.loginFlag = false;
            MyApplication.UserSession session = app.session;
            if (session != null) {
                // The session must be an ActivityRefListener, or this cast throws
                // ClassCastException.
                ActivityRefListener listener = (ActivityRefListener) session;
                long now = System.currentTimeMillis();
                // 回到前台时刷新已启用设备下各项的时间戳
                for (Machine machine : listener.activity.machines) {
                    if (machine.busy) {
                        for (ItemWrapper wrapper : machine.slots) {
                            Object item = wrapper.target;
                            // Each slot's item is checked against two types; continue skips the
                            // second test once the first has matched.
                            if (item instanceof SmartMonitor) {
                                ((SmartMonitor) item).lastActiveTime = now;
                                continue;
                            }
                            if (item instanceof MessageClient) {
                                ((MessageClient) item).lastUpdate = now;
                            }
                        }
                    }
                }
                WifiBroadcastRunnable task = new WifiBroadcastRunnable(listener);
                // Throws NullPointerException before the task is queued if the application
                // instance has not been set.
                Objects.requireNonNull(MyApplication.instance);
                MyApplication.executor.execute(task);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        app.counter--;
        if (app.counter <= 0 && !app.loginFlag) {
            app.loginFlag = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
