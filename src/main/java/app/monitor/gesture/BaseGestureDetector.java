package app.monitor.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 把触摸事件交给单指手势和双指缩放识别器，按下和抬起时另行通知回调
 *
 */
public class BaseGestureDetector {
    public final ParamViewBase.GestureCallback callback;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;

    public BaseGestureDetector(Context context, ParamViewBase.GestureCallback callback) {
        this.callback = callback;
        this.gestureDetector = new GestureDetector(context, callback);
        this.scaleDetector = new ScaleGestureDetector(context, callback);
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The touch-up handler ends a drawing or a drag before the gesture detector reports a
        // tap for the same up event.
        if (action == MotionEvent.ACTION_UP) {
            callback.handleTouchUp(event);
        }
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress only the scale callbacks move the image. onDown runs
        // inside the gesture detector, before handleTouchDown reads the point it saved.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            callback.handleTouchDown(event);
        }
        return true;
    }
}
