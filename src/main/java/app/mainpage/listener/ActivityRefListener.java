/*
 * Implements UserSession only to carry a final main-activity reference, which
 * WifiBroadcastRunnable reads when logging exceptions.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class ActivityRefListener implements MyApplication.UserSession {

    public final MainActivity activity;

    public ActivityRefListener(MainActivity activity_ref_in) {
        this.activity = activity_ref_in;
    }
}
