package app.monitor.callback;

import android.view.MotionEvent;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

    public class MonitorTouchListener extends app.ui.touch.TouchEventHandler {
        public MonitorTouchListener(MonitorActivity activity) {
        }

        @Override
        public void handleTouch(MotionEvent ev) {
            // Action 0 is a touch down and cancels the logout timer; 1 is the final up and 3 a
            // cancel, and both restart it; other actions leave it as is.
            switch (ev.getAction()) {
                case 0:
                    MyApplication.instance.cancelLogoutTimer();
                    return;
                case 1:
                case 3:
                    MyApplication.instance.startLogoutTimer();
                    return;
                default:
                    return;
            }
        }
    }
