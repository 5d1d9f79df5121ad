/*
 * Pauses the application's logout timer while a finger is on the screen: a press cancels it, and a
 * release or a cancelled gesture starts it again. Other actions, such as moves, leave the timer
 * alone, and the activity argument is ignored.
 */
package systemset.listener;

import android.view.MotionEvent;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;

public class PressTouchListener extends app.ui.touch.TouchEventHandler {
    public PressTouchListener(SystemSetActivity systemSetActivity) {
    }

    @Override
    public void handleTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MyApplication.instance.cancelLogoutTimer();
                return;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                MyApplication.instance.startLogoutTimer();
                return;
        }
    }
}
