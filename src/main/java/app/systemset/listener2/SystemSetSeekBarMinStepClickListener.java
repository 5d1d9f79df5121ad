/*
 * A single click lowers a SystemSetSeekBar's progress by twoLevelAdjustValue, clamped at minValue,
 * after a permission check. It updates the bar and the text field together and reports the click
 * to progressChangedListener as a complete drag.
 */
package app.systemset.listener2;

import android.view.View;

import app.ui.helper.ViewHelper;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * ─────────────────────────────────────────────────
 * 系统配置某一项：按 twoLevelAdjustValue 减小数值的按钮的点击监听
 */
public class SystemSetSeekBarMinStepClickListener implements View.OnClickListener{

    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarMinStepClickListener(SystemSetSeekBar seekBar) {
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
        // Already at minValue, the click is ignored, so no callbacks report a change that did not
        // happen.
        if (current == this.seekBar.minValue)
            return;
        int target = current - this.seekBar.twoLevelAdjustValue;
        // For example, current 12 with a step of 5 and minValue 10 gives 7, which is raised to 10.
        target = target >= this.seekBar.minValue ? target : this.seekBar.minValue;

        StringBuilder builder = ViewHelper.setProgressAndBuild(this.seekBar.seekBar, target, "%.");
        String format = ViewHelper.appendIntToBuilder(this.seekBar.decimalPlaces, builder, "f");
        // The text is target times scaleFactor. For example, target 10 with scaleFactor 0.5 and
        // two decimal places gives "5.00".
        String valueStr = String.format(format, target * this.seekBar.scaleFactor);
        this.seekBar.valueEdit.setText(valueStr);
        ViewHelper.moveCursorToEnd(this.seekBar.valueEdit);

        // start & change & stop 回调
        if (null != this.seekBar.progressChangedListener) {
            // One click is reported as a whole drag, all with the same target: start first, then
            // change, then stop.
            this.seekBar.progressChangedListener.onStartTrackingValue(this.seekBar, target, this.seekBar.scaleFactor);
            this.seekBar.progressChangedListener.onValueChanged(this.seekBar, target, this.seekBar.scaleFactor);
            this.seekBar.progressChangedListener.onStopTrackingValue(this.seekBar, target, this.seekBar.scaleFactor);
        }
    }
}
