/*
 * Long-click handler that starts repeated presses: it notifies the long press listener if one is
 * set, then runs a PressRepeatTask on a new Timer.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.RepeatLinearLayout;

import java.util.Timer;

public class RepeatLongClickListener implements View.OnLongClickListener {
    public final RepeatLinearLayout layout;

    public RepeatLongClickListener(RepeatLinearLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public boolean onLongClick(View v) {
        PressRepeatTask task;
        RepeatLinearLayout linearLayout = layout;
            // Returning false with neither listener set leaves the long click unconsumed and
            // starts no timer.
            if (linearLayout.repeatClickListener == null
                    && linearLayout.longPressListener == null) {
                return false;
            }
            RepeatLinearLayout.LongPressListener pressListener =
                    linearLayout.longPressListener;
            // A long press listener gets onPressStart before repeating starts.
            if (pressListener != null) {
                pressListener.onPressStart();
            }
            // Repeats every 100 ms until the task cancels the timer
            Timer timer = new Timer();
            task = new PressRepeatTask(linearLayout, timer);
            // Delay 0 makes the first repeat fire at once, then every 100 ms.
            timer.schedule(task, 0L, 100);
            // true marks the long click as consumed.
            return true;
    }
}
