/*
 * Pairs a MainActivity with the WifiReceiver.WifiCallback interface; the class body only stores
 * that activity and declares no methods of its own.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

import receiver.WifiReceiver;

public class MainActivityCallbackC implements WifiReceiver.WifiCallback {
    public final MainActivity activity;

    public MainActivityCallbackC(MainActivity activity) {
        this.activity = activity;
    }

}
