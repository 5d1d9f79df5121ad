package app.operationrecord.listener;

import android.view.MotionEvent;

import com.melratro.mouldmonitor.application.MyApplication;
import com.melratro.mouldmonitor.operationrecordpage.activity.OperationRecordActivity;

import app.ui.touch.TouchEventHandler;

// 按下时取消登出计时，抬起时重新开始计时
public class RecordTouchListener extends TouchEventHandler {
    public RecordTouchListener(OperationRecordActivity activity) {}

    @Override
    public void handleTouch(MotionEvent e) {
        // Only DOWN, UP and CANCEL change the logout timer; other actions, such as MOVE, leave it
        // as it is.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MyApplication.instance.cancelLogoutTimer();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                MyApplication.instance.startLogoutTimer();
                break;
        }
    }
}
