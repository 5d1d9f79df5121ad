/*
 * A ParamViewBase that, after the base constructor runs, sets spanX and spanY to 1, enables long
 * presses on its gesture detector and sets longPressCancelable to false.
 */
package app.monitor.roi.touch;

import android.content.Context;

import app.monitor.gesture.ParamViewBase;

/**
 * 启用长按手势的视图
 * 
 */
public class RoiLongPressView extends ParamViewBase {
	public RoiLongPressView(Context context, ParamViewBase.ViewListener viewListener) {
		super(context, viewListener);

		config.spanX = 1;
		config.spanY = 1;

		// 允许长按操作
		gestureDetector.setIsLongpressEnabled(true);
		
		longPressCancelable = false;
	}
}
