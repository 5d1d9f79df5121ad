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
            case 0:
                MyApplication.instance.cancelLogoutTimer();
                return;
            case 1:
            case 3:
                MyApplication.instance.startLogoutTimer();
                return;
        }
    }
}
