package app.systemset.listener2;

import android.view.MotionEvent;
import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;
import com.melratro.mouldmonitor.widget.MyConstraintLayout;

/**
 * Hides the keypad of the system setting seek bar when a press lands outside its value field.
 */
public class OutsideTouchListener implements MyConstraintLayout.ActionDownListener {
    public final SystemSetSeekBar seekBar;

    public OutsideTouchListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        int[] location = new int[2];
        View targetView = seekBar.valueEdit;
        targetView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        if (x > left && x < left + targetView.getWidth() && y > top && y < top + targetView.getHeight()) {
            return false;
        }
        seekBar.dismissKeyboard();
        return true;
    }
}
