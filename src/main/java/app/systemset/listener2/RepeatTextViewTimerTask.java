/*
 * Runs on a java.util.Timer thread every 100 ms and polls the RepeatTextView's pressed state. It
 * posts listener callbacks to the main looper, so the listeners run on the main thread. The task
 * is paired with its Timer at construction. On the first tick that finds the view released, it
 * posts one end callback and cancels that timer.
 */
package app.systemset.listener2;

import android.os.Handler;
import android.os.Looper;

import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * ─────────────────────────────────────────────────
 * 长按重复
 */
public class RepeatTextViewTimerTask extends TimerTask{

    public final RepeatTextView repeatTextView;
    public final Timer timer;

    public RepeatTextViewTimerTask(RepeatTextView repeatTextView, Timer timer) {
        this.repeatTextView = repeatTextView;
        this.timer = timer;
    }

    @Override
    public void run() {
        // 松手后在主线程回调 onLongPressEnd() 并取消定时器
        if (!this.repeatTextView.isPressed()) {
            // After release, one onLongPressEnd is posted and then the timer stops.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The listener fields are read when the posted code runs, not when it is
                    // posted, so a listener replaced or cleared in between is the one seen.
                    if (null != repeatTextView.longPressListener)
                        repeatTextView.longPressListener.onLongPressEnd();
                }
            });
            // Cancelling stops later ticks. The end callback already queued on the main looper
            // still runs.
            timer.cancel();
        } else {
            // While held, each 100 ms tick posts onRepeatClick then onLongPressRepeat, in that
            // order.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 按住期间在主线程依次回调 onRepeatClick() 与 onLongPressRepeat()
                    if (null != repeatTextView.repeatClickListener)
                        repeatTextView.repeatClickListener.onRepeatClick();
                    if (null != repeatTextView.longPressListener)
                        repeatTextView.longPressListener.onLongPressRepeat();
                }
            });
        }
    }
}
