/*
 * Handles a touch-down passed in by MyConstraintLayout. A touch outside the seek bar's value field
 * closes the keyboard and returns true, and a touch inside returns false.
 */
package app.systemset.listener2;

import android.view.MotionEvent;
import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;
import com.melratro.mouldmonitor.widget.MyConstraintLayout;

public class CameraParameterTouchOutsideListener implements MyConstraintLayout.ActionDownListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParameterTouchOutsideListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Raw coordinates are screen-based, matching getLocationOnScreen, so both sides of the hit
        // test use the same frame.
        float x = event.getRawX();
        float y = event.getRawY();

        boolean findView = false;
        int[] location = new int[2];
        View targetView = seekBar.valueEditText;
        targetView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // The bounds are strict, so a touch exactly on an edge of the field counts as outside.
        if (x > left && x < left + targetView.getWidth() && y > top && y < top + targetView.getHeight()) {
            findView = true;
        }
        if (!findView) {
            seekBar.dismissKeyboard();
            return true;
        }
        return false;
    }
}
