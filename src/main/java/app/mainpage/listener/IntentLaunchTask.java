/*
 * Runnable that starts the stored intent from the activity and then calls that activity's
 * onDestroy directly, in that order.
 */
package app.mainpage.listener;

import android.content.Intent;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class IntentLaunchTask implements Runnable {
    public final Intent intent;
    public final MainActivity activity;

    public IntentLaunchTask(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
        activity.onDestroy();
    }
}
