/*
 * On a long press of a RepeatTextView, reports the start to longPressListener and schedules a
 * RepeatTextViewTimerTask on a new Timer every 100 ms. The task receives the timer so that it can
 * cancel it itself once the view is no longer pressed.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

import java.util.Timer;

/**
 * ─────────────────────────────────────────────────
 * RepeatTextView 的长按监听
 */
public class RepeatTextViewLongClickListener implements View.OnLongClickListener{

    public final RepeatTextView repeatTextView;

    public RepeatTextViewLongClickListener(RepeatTextView repeatTextView) {
        this.repeatTextView = repeatTextView;
    }

    @Override
    public boolean onLongClick(View view) {
        // With neither listener set, returns false, so the long click is not consumed and no timer
        // is created.
        if (null == this.repeatTextView.repeatClickListener && null == this.repeatTextView.longPressListener)
            return false;
        // Fires before the timer starts. The timer then drives onLongPressRepeat and
        // onLongPressEnd.
        if (null != this.repeatTextView.longPressListener)
            this.repeatTextView.longPressListener.onLongPressStart();
        // 每 100ms 循环执行
        Timer timer = new Timer();
        RepeatTextViewTimerTask task = new RepeatTextViewTimerTask(this.repeatTextView, timer);
        // The delay of 0 runs the first tick at once on the timer's own thread. Every long press
        // creates a separate Timer.
        timer.schedule(task, 0, 100);
        // Returning true consumes the long click.
        return true;
    }
}
