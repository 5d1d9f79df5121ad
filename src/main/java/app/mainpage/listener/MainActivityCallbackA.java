/*
 * Pairs a MainActivity with the RestartState.RestartCallback interface; the class body only stores
 * that activity and declares no methods of its own.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import restart.RestartState;

public class MainActivityCallbackA implements RestartState.RestartCallback {
    public final MainActivity activity;

    public MainActivityCallbackA(MainActivity activity) {
        this.activity = activity;
    }

}
