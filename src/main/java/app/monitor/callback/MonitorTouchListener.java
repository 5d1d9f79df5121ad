package app.monitor.callback;

import android.view.MotionEvent;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;

    public class MonitorTouchListener extends app.ui.touch.TouchEventHandler {
        public MonitorTouchListener(MonitorActivity activity) {
        }

        @Override
        public void handleTouch(MotionEvent ev) {
            // A touch down cancels the logout timer; the final up and a cancel restart it; other
            // actions leave it as is.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    MyApplication.instance.cancelLogoutTimer();
                    return;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    MyApplication.instance.startLogoutTimer();
                    return;
                default:
                    return;
            }
        }
    }
