/*
 * Handles a tap on the plus control of a CameraParameterSeekBar. After the optional permission
 * check, it raises progress by oneLevelAdjustValue and clamps it at maxValue. It then shows
 * progress times scaleFactor in valueEditText and reports one full start, change and stop cycle to
 * progressChangedFromUserListener.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

import app.ui.helper.ViewHelper;

public class CameraParamIncrementClickListener implements View.OnClickListener {
    public final CameraParameterSeekBar seekBar;

    public CameraParamIncrementClickListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        if (null != seekBar.verifyPermissionListener && !seekBar.verifyPermissionListener.verify())
            return;

        int progress = seekBar.seekBar.getProgress();
        // When progress is already at the maximum, nothing is redrawn and nothing is reported.
        if (progress == seekBar.maxValue) // 如果已经是最大值
            return;
        progress += seekBar.oneLevelAdjustValue; // 一级调节
        // Example: maxValue 100, step 5, progress 98 gives 103, which is clamped to 100.
        if (progress > seekBar.maxValue)
            progress = seekBar.maxValue;
        // 更新EditText显示实际值
        String valueStr = String.format(ViewHelper.appendIntToBuilder(seekBar.decimalPlaces, ViewHelper.setProgressAndBuild(seekBar.seekBar, progress, "%."), "f"), progress * seekBar.scaleFactor);
        // The text shows the scaled value; for example, decimalPlaces 1, progress 42 and
        // scaleFactor 0.5 give 21.0.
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
