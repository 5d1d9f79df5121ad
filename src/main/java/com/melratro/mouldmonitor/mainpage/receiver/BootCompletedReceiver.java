/*
 * Responds to the boot-completed broadcast by waking the screen and then bringing the app forward.
 * If a process of this app is already in the foreground, nothing more happens. Otherwise it looks
 * for an existing task whose top activity belongs to this package and moves it to the front. Only
 * when no such task is found does it start MainActivity.
 */
package com.melratro.mouldmonitor.mainpage.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import java.util.List;

/**
 * 开机自启动的广播接收器
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, rather than
            // only keeping it on if it is already on.
            PowerManager.WakeLock wakeLock = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "BootBroadcastReceiver");
            // The screen is woken and kept on for ten minutes, then the lock lets go by itself.
            wakeLock.acquire(10 * 60 * 1000L);


            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            boolean isAppRunning = false;
            // 检查应用是否在前台运行
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses != null && appProcesses.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // A match needs both foreground importance and this app's own process name;
                    // with a null or empty process list the app counts as not running.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                            appProcess.processName.equals(context.getApplicationInfo().processName)) {
                        isAppRunning = true;
                        break;
                    }
                }
            }
            // 如果应用不在前台，则将已有任务拉到前台，否则自启
            if (!isAppRunning) {
                // Only the first 100 tasks are checked, and the first one topped by this package
                // is brought forward, returning before any new activity is started.
                List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo task : appTasks) {
                    if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                        activityManager.moveTaskToFront(task.id, 0);
                        return;
                    }
                }
                Intent startActivityIntent = new Intent(context, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity.
                startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startActivityIntent);
            }
        }

    }



}
