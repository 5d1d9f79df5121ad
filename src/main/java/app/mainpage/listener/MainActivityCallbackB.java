/*
 * Pairs a MainActivity with the ScreenReceiver.ScreenCallback interface; the class body only
 * stores that activity and declares no methods of its own.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import receiver.ScreenReceiver;

public class MainActivityCallbackB implements ScreenReceiver.ScreenCallback {
    public final MainActivity activity;

    public MainActivityCallbackB(MainActivity activity) {
        this.activity = activity;
    }

}
