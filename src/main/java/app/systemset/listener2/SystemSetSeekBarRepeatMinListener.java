/*
 * Drives the twoLevelAdjustValue decrement button through a long press. onLongPressStart reports
 * the starting progress, each onLongPressRepeat lowers the progress once and reports a change, and
 * onLongPressEnd reports the progress at release as the stop. RepeatTextViewTimerTask posts these
 * calls on the main thread. verify runs again in every callback, so a failed check skips only that
 * one call.
 */
package app.systemset.listener2;

import app.ui.helper.ViewHelper;

import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

/**
 * ─────────────────────────────────────────────────
 * 系统配置某一项：按 twoLevelAdjustValue 减小数值的按钮的长按监听
 */
public class SystemSetSeekBarRepeatMinListener implements RepeatTextView.OnLongPressListener{

    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarRepeatMinListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onLongPressRepeat() {
        // 检查当前是否已经完成授权
        if (null != this.seekBar.verifyPermissionListener) {
            if (!this.seekBar.verifyPermissionListener.verify())
                return;
        }

        // 获取当前 progress，并做边界控制处理
        int current = this.seekBar.seekBar.getProgress();
        // Once at minValue, later ticks return here, so holding past the bottom sends no further
        // change reports.
        if (current == this.seekBar.minValue)
            return;
        // RepeatTextViewTimerTask calls onLongPressRepeat on every tick while the button is
        // pressed. Each tick therefore steps down once by twoLevelAdjustValue, clamped at
        // minValue.
        int target = current - this.seekBar.twoLevelAdjustValue;
        // For example, current 3 with a step of 5 and minValue 0 gives -2, which is raised to 0.
        // The next tick then returns early.
        target = target >= this.seekBar.minValue ? target : this.seekBar.minValue;

        StringBuilder builder = ViewHelper.setProgressAndBuild(this.seekBar.seekBar, target, "%.");
        String format = ViewHelper.appendIntToBuilder(this.seekBar.decimalPlaces, builder, "f");
        String valueStr = String.format(format, target * this.seekBar.scaleFactor);
        this.seekBar.valueEdit.setText(valueStr);
        ViewHelper.moveCursorToEnd(this.seekBar.valueEdit);

        // Only the change is reported here. The start and stop reports come from the other two
        // callbacks.
        if (null != this.seekBar.progressChangedListener)
            this.seekBar.progressChangedListener.onValueChanged(this.seekBar, target, this.seekBar.scaleFactor);
    }

    @Override
    public void onLongPressEnd() {
        // 检查当前是否已经完成授权
        if (null != this.seekBar.verifyPermissionListener) {
            if (!this.seekBar.verifyPermissionListener.verify())
                return;
        }

        if (null != this.seekBar.progressChangedListener) {
            // The stop carries the bar's progress at release, which is the last target reached.
            int current = this.seekBar.seekBar.getProgress();
            this.seekBar.progressChangedListener.onStopTrackingValue(this.seekBar, current, this.seekBar.scaleFactor);
        }
    }

    @Override
    public void onLongPressStart() {
        // 检查当前是否已经完成授权
        if (null != this.seekBar.verifyPermissionListener) {
            if (!this.seekBar.verifyPermissionListener.verify())
                return;
        }

        if (null != this.seekBar.progressChangedListener) {
            // Reports the progress the press starts from, as the start of the drag.
            int current = this.seekBar.seekBar.getProgress();
            this.seekBar.progressChangedListener.onStartTrackingValue(this.seekBar, current, this.seekBar.scaleFactor);
        }
    }
}
