/*
 * Passes every touch on the left bar to a GestureDetector, so gestures such as single taps reach
 * the detector's listener.
 */
package app.ui.dialog;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

public class TouchGestureForwarder implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public TouchGestureForwarder(MainPageLeftBar bar, GestureDetector detector) {
        this.gestureDetector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector's result decides whether this touch counts as consumed.
        return gestureDetector.onTouchEvent(event);
    }
}
