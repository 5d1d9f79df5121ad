/*
 * Drives a held plus control on a CameraParameterSeekBar. onLongPressStart reports the current
 * progress as a start. Each onLongPressRepeat raises progress by oneLevelAdjustValue, clamped at
 * maxValue, then rewrites the scaled text and reports a change. onLongPressEnd reports the bar's
 * progress as the stop. Called in that order, they give progressChangedFromUserListener one start,
 * any number of changes and one stop per press. Every callback repeats the permission check, so a
 * failed check skips only that callback.
 */
package app.systemset.listener2;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;
import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

import app.ui.helper.ViewHelper;

/**
 * Long-press handler for the plus button. onLongPressRepeat moves one step and, unlike the click,
 * reports only onValueChanged.
 */
public class CameraParamIncrementRepeatListener implements RepeatTextView.OnLongPressListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParamIncrementRepeatListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onLongPressRepeat() {
        if (null != seekBar.verifyPermissionListener && !seekBar.verifyPermissionListener.verify())
            return;
        int progress = seekBar.seekBar.getProgress();
        // At maxValue each repeat returns at once, so holding the button at the limit sends no
        // further changes.
        if (progress == seekBar.maxValue) // 如果已经是最大值
            return;
        progress += seekBar.oneLevelAdjustValue; // 一级调节
        // Example: maxValue 100, step 5, progress 98 gives 103, clamped to 100; the check above
        // then stops any further steps.
        if (progress > seekBar.maxValue)
            progress = seekBar.maxValue;
        // 更新EditText显示实际值
        String valueStr = String.format(ViewHelper.appendIntToBuilder(seekBar.decimalPlaces, ViewHelper.setProgressAndBuild(seekBar.seekBar, progress, "%."), "f"), progress * seekBar.scaleFactor);
        seekBar.valueEditText.setText(valueStr);
        ViewHelper.moveCursorToEnd(seekBar.valueEditText);
        // 通知数值改变
        if (null != seekBar.progressChangedFromUserListener)
            seekBar.progressChangedFromUserListener.onValueChanged(seekBar, progress, seekBar.scaleFactor);
    }

    @Override
    public void onLongPressEnd() {
        // Reports the bar's current progress, already moved by onLongPressRepeat, not a newly
        // computed value.
        if (null != seekBar.verifyPermissionListener && !seekBar.verifyPermissionListener.verify())
            return;
        if (seekBar.progressChangedFromUserListener != null) {
            int progress = seekBar.seekBar.getProgress();
            seekBar.progressChangedFromUserListener.onStopTrackingValue(seekBar, progress, seekBar.scaleFactor);
        }
    }

    @Override
    public void onLongPressStart() {
        if (null != seekBar.verifyPermissionListener && !seekBar.verifyPermissionListener.verify())
            return;
        if (seekBar.progressChangedFromUserListener != null) {
            // This is the progress before any repeat has moved it.
            int progress = seekBar.seekBar.getProgress();
            seekBar.progressChangedFromUserListener.onStartTrackingValue(seekBar, progress, seekBar.scaleFactor);
        }
    }
}
