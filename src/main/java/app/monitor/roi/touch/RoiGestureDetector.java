package app.monitor.roi.touch;

import android.content.Context;

import app.monitor.gesture.BaseGestureDetector;
import app.monitor.gesture.ParamViewBase;

/**
 * 监控显示区域的手势识别
 *
 */
public class RoiGestureDetector extends BaseGestureDetector {
    public RoiGestureDetector(Context context, ParamViewBase.GestureCallback callback) {
        super(context, callback);
    }
}
