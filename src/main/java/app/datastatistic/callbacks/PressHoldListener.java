/*
 * Pauses the application's logout timer while a finger is down on the view, and restarts it when
 * the touch ends or is cancelled.
 */
package app.datastatistic.callbacks;

import android.view.MotionEvent;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.datastatisticpage.activity.DataStatisticActivity;

public class PressHoldListener extends app.ui.touch.TouchEventHandler {

    /**
     * The activity argument is not kept; only the application-wide logout timer is used.
     */
    public PressHoldListener(DataStatisticActivity activity) {
    }

    @Override
    public void handleTouch(MotionEvent e) {
        // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL affect the timer; other actions leave it as
        // it is.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                MyApplication.instance.cancelLogoutTimer();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                MyApplication.instance.startLogoutTimer();
                break;
            }
        }
    }
}
