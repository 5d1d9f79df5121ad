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
        // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; MOVE and other actions leave
        // the timer as it is.
        switch(event.getAction()) {
            case 0:
                MyApplication.instance.cancelLogoutTimer();
                break;
            case 1:
            case 3:
                MyApplication.instance.startLogoutTimer();
        }

    }
}
