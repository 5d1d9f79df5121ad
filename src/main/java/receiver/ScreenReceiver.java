/*
 * Reacts to the system screen-off and screen-on broadcasts, but only while a callback is set. When
 * the screen goes off, it closes the operation-record, system-settings and monitor pages found in
 * ActivityUtils' activity list. When the screen comes on and the app's process is not in the
 * foreground, it moves the app's task back to the front. The callback is an empty marker
 * interface, and the screen-on path casts it to MainActivityCallbackB to reach its activity.
 */
package receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

import app.mainpage.listener.MainActivityCallbackB;

import java.util.List;

public class ScreenReceiver extends BroadcastReceiver {

    public ScreenCallback callback;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Matching the action strings lets one receiver handle both intents and pick the branch
        // here.
        final String ACTION_SCREEN_OFF = "android.intent.action.SCREEN_OFF";
        final String ACTION_SCREEN_ON = "android.intent.action.SCREEN_ON";
        String action = intent.getAction();
        if (ACTION_SCREEN_OFF.equals(action))
        {
            if (callback != null)
            {
                // Close the pages that must not stay open while the screen is off
                for (Activity activity : ActivityUtils.getActivityList())
                {
                    if (activity instanceof OperationRecordActivity)
                    {
                        ((OperationRecordActivity) activity).finish();
                    }
                    if (activity instanceof SystemSetActivity)
                    {
                        ((SystemSetActivity) activity).exitPage();
                    }
                    if (activity instanceof MonitorActivity)
                    {
                        ((MonitorActivity) activity).finish();
                    }
                }
            }
        }
        else if (ACTION_SCREEN_ON.equals(action))
        {
            if (callback != null)
            {
                MainActivityCallbackB handler = (MainActivityCallbackB) callback;
                // "activity" is the Context.ACTIVITY_SERVICE name.
                ActivityManager activityManager = (ActivityManager) handler.activity.getSystemService("activity");
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                // Is this app's process currently in the foreground?
                boolean inForeground = false;
                if (processes != null && processes.size() > 0)
                {
                    for (ActivityManager.RunningAppProcessInfo info : processes)
                    {
                        // Importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, and the
                        // process name must equal this app's, so a foreground process belonging to
                        // another app does not count.
                        if (info.importance == 100
                                && info.processName.equals(handler.activity.getApplicationInfo().processName))
                        {
                            inForeground = true;
                            break;
                        }
                    }
                }
                if (!inForeground)
                {
                    // Bring the app's task back to the front
                    for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(100))
                    {
                        if (info.topActivity.getPackageName().equals(handler.activity.getPackageName()))
                        {
                            activityManager.moveTaskToFront(info.id, 0);
                            System.out.println("11111111111111111111111 switch to foregournd");
                            return;
                        }
                    }
                }
            }
        }
    }

    public interface ScreenCallback
    {}

}
