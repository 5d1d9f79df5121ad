/*
 * A single click raises a SystemSetSeekBar's progress by oneLevelAdjustValue, clamped at maxValue,
 * after a permission check. It updates the bar and the text field together and reports the click
 * to progressChangedListener as a complete drag.
 */
package app.systemset.listener2;

import android.view.View;

import app.ui.helper.ViewHelper;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * ─────────────────────────────────────────────────
 * 系统配置某一项：按 oneLevelAdjustValue 增大数值的按钮的点击监听
 */
public class SystemSetSeekBarStepUpClickListener implements View.OnClickListener{

    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarStepUpClickListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View view) {
        // 检查当前是否已经完成授权
        if (null != this.seekBar.verifyPermissionListener) {
            // verify runs on every click. A failed check returns before the bar or text is
            // touched.
            if (!this.seekBar.verifyPermissionListener.verify())
                return;
        }

        // 获取当前 progress，并做边界控制处理
        int current = this.seekBar.seekBar.getProgress();
        // Already at maxValue, the click is ignored and no callbacks fire.
        if (current == this.seekBar.maxValue)
            return;
        int target = current + this.seekBar.oneLevelAdjustValue;
        // For example, current 98 with a step of 5 and maxValue 100 gives 103, which is lowered to
        // 100.
        target = target <= this.seekBar.maxValue ? target : this.seekBar.maxValue;

        StringBuilder builder = ViewHelper.setProgressAndBuild(this.seekBar.seekBar, target, "%.");
        String format = ViewHelper.appendIntToBuilder(this.seekBar.decimalPlaces, builder, "f");
        // The shown text is target times scaleFactor. For example, target 100 with scaleFactor 0.1
        // and one decimal place gives "10.0".
        String valueStr = String.format(format, target * this.seekBar.scaleFactor);
        this.seekBar.valueEdit.setText(valueStr);
        ViewHelper.moveCursorToEnd(this.seekBar.valueEdit);

        // 回调 start & change & stop
        if (null != this.seekBar.progressChangedListener) {
            // One click is reported as a whole drag: start, change, stop, all with the same
            // target.
            this.seekBar.progressChangedListener.onStartTrackingValue(this.seekBar, target, this.seekBar.scaleFactor);
            this.seekBar.progressChangedListener.onValueChanged(this.seekBar, target, this.seekBar.scaleFactor);
            this.seekBar.progressChangedListener.onStopTrackingValue(this.seekBar, target, this.seekBar.scaleFactor);
        }
    }
}
