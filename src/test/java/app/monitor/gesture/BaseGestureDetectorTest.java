package app.monitor.gesture;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A tap on a camera view: onDown saves the point before handleTouchDown reads it, and
// handleTouchUp ends a drawing before the tap is reported.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseGestureDetectorTest {

    @Test
    public void tapCallbacksComeInOrder() {
        final List<String> calls = new ArrayList<>();
        ParamViewBase.GestureCallback callback = new ParamViewBase.GestureCallback() {
            @Override public boolean onDown(MotionEvent e) { calls.add("onDown"); return true; }
            @Override public void handleTouchDown(MotionEvent e) { calls.add("handleTouchDown"); }
            @Override public void handleTouchUp(MotionEvent e) { calls.add("handleTouchUp"); }
            @Override public boolean onSingleTapUp(MotionEvent e) { calls.add("onSingleTapUp"); return true; }
        };
        BaseGestureDetector detector = new BaseGestureDetector(RuntimeEnvironment.getApplication(), callback);

        long t = SystemClock.uptimeMillis();
        detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 30, 0));
        detector.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 30, 0));

        assertEquals(List.of("onDown", "handleTouchDown", "handleTouchUp", "onSingleTapUp"), calls);
    }
}
