package configfile.actions;

import android.view.MotionEvent;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.configfilepage.activity.ConfigFileActivity;

import app.ui.touch.TouchEventHandler;

public class TouchRecorder extends TouchEventHandler {

    /**
     * The activity argument is not kept.
     */
    public TouchRecorder(ConfigFileActivity activity) {
    }

    // 按下时停止计时，抬起时重新开始计时
    @Override
    public void handleTouch(MotionEvent event) {
        int act = event.getAction();
        // Only plain DOWN, UP and CANCEL change the timer. Moves and extra-pointer actions leave
        // it as it is.
        switch (act) {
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
