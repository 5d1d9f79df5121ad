/*
 * Timer task that runs while a RepeatLinearLayout is held. Each tick checks isPressed on the timer
 * thread and posts the listener calls to the main looper. Once the press is released, it posts
 * onPressEnd and cancels the whole timer, so no further ticks run.
 */
package app.monitor.listener2;

import android.os.Handler;
import android.os.Looper;

import com.melratro.mouldmonitor.monitorpage.widget.RepeatLinearLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 按住期间重复回调，松开后结束回调并取消计时器
 */
public class PressRepeatTask extends TimerTask {

    public final Timer timer;
    public final RepeatLinearLayout layout;

    public PressRepeatTask(RepeatLinearLayout layout, Timer timer){
        this.layout = layout;
        this.timer = timer;
    }

    @Override
    public void run() {
        if(!layout.isPressed()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (layout.longPressListener != null) layout.longPressListener.onPressEnd();
                }
            });
            // The cancel comes after the post, so onPressEnd is still delivered on the main thread
            // even though the timer stops.
            timer.cancel();
            return;
        }
        // While held, every tick fires onRepeat and also onPressRepeat.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(layout.repeatClickListener != null) layout.repeatClickListener.onRepeat();
                if (layout.longPressListener != null) layout.longPressListener.onPressRepeat();
            }
        });
    }
}
