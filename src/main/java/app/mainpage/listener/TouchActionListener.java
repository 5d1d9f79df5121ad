package app.mainpage.listener;

import android.view.MotionEvent;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.mainpage.activity.MainActivity;

public class TouchActionListener extends app.ui.touch.TouchEventHandler {

    public TouchActionListener(MainActivity activity) {

    }

    // Pause the logout timer while a finger is down, restart it on release
    @Override
    public void handleTouch(MotionEvent event) {
        // MOVE and other actions leave the timer as it is.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MyApplication.instance.cancelLogoutTimer();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                MyApplication.instance.startLogoutTimer();
        }

    }
}
