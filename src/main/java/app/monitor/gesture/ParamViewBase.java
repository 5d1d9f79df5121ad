package app.monitor.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 带手势识别的视图基类
 *
 */
public class ParamViewBase extends View {
    public interface ViewListener {
    }

    /**
     * 视图占用的格数
     */
    public static class Config {
        public int spanX;
        public int spanY;
    }

    /**
     * 手势回调：点击、滚动、双击、长按、双指缩放，以及每次按下和最后抬起
     */
    public static class GestureCallback extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        public void handleTouchDown(MotionEvent event) {
        }

        public void handleTouchUp(MotionEvent event) {
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    public final ViewListener viewListener;
    public final Config config = new Config();
    public final GestureDetector gestureDetector;
    public boolean longPressCancelable = true;

    public ParamViewBase(Context context, ViewListener viewListener) {
        super(context);
        this.viewListener = viewListener;
        this.gestureDetector = new GestureDetector(context, new GestureCallback());
    }
}
