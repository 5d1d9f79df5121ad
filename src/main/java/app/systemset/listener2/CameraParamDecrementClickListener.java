/*
 * Handles a tap on the minus control of a CameraParameterSeekBar. After the optional permission
 * check, it lowers progress by oneLevelAdjustValue and clamps it at minValue. It then shows
 * progress times scaleFactor in valueEditText and reports one full start, change and stop cycle to
 * progressChangedFromUserListener.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

import app.ui.helper.ViewHelper;

// 监听器实现
public class CameraParamDecrementClickListener implements View.OnClickListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParamDecrementClickListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        if (null != seekBar.verifyPermissionListener && !seekBar.verifyPermissionListener.verify())
            return;

        int progress = seekBar.seekBar.getProgress();
        // When progress is already at the minimum, nothing is redrawn and nothing is reported.
        if (progress == seekBar.minValue) // 如果已经是最小值
            return;
        progress -= seekBar.oneLevelAdjustValue; // 一级调节
        // Example: minValue 0, step 5, progress 3 gives 3 - 5 = -2, which is clamped to 0.
        if (progress < seekBar.minValue)
            progress = seekBar.minValue;
        // 更新EditText显示实际值
        String valueStr = String.format(ViewHelper.appendIntToBuilder(seekBar.decimalPlaces, ViewHelper.setProgressAndBuild(seekBar.seekBar, progress, "%."), "f"), progress * seekBar.scaleFactor);
        // The text shows the scaled value, not the raw progress; for example, decimalPlaces 2,
        // progress 15 and scaleFactor 0.1 give 1.50.
        seekBar.valueEditText.setText(valueStr);
        ViewHelper.moveCursorToEnd(seekBar.valueEditText);
        // 模拟一遍拖动过程
        if (null != seekBar.progressChangedFromUserListener) {
            seekBar.progressChangedFromUserListener.onStartTrackingValue(seekBar, progress, seekBar.scaleFactor);
            seekBar.progressChangedFromUserListener.onValueChanged(seekBar, progress, seekBar.scaleFactor);
            seekBar.progressChangedFromUserListener.onStopTrackingValue(seekBar, progress, seekBar.scaleFactor);
        }
    }
}
