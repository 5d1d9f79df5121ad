/*
 * Follows a drag on a SystemSetSeekBar's inner bar. onStartTrackingTouch checks permission once
 * per drag, stores the result in inputEnabled and saves the starting progress in attrFlags.
 * onProgressChanged mirrors each user move into valueEdit but reports it only when inputEnabled is
 * true. onStopTrackingTouch either reports the stop or, when input was refused, restores the saved
 * value. In each method the parameter seekBar is the Android widget, while this.seekBar is the
 * SystemSetSeekBar.
 */
package app.systemset.listener2;

import android.widget.SeekBar;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

import app.ui.helper.ViewHelper;

// 监听器实现
public class SystemSetSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final SystemSetSeekBar seekBar;

    public SystemSetSeekBarChangeListener(SystemSetSeekBar seekBar) {
        this.seekBar = seekBar;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so setting it programmatically does not echo into the
        // text or the listener.
        if (!fromUser) {
            return;
        }
        String valueStr = String.format(ViewHelper.appendIntToBuilder(this.seekBar.decimalPlaces, ViewHelper.newBuilder("%."), "f"), progress * this.seekBar.scaleFactor);

        this.seekBar.valueEdit.setText(valueStr);
        ViewHelper.moveCursorToEnd(this.seekBar.valueEdit);

        // The text follows the thumb even without permission; it is put back when the drag stops.
        if (!this.seekBar.inputEnabled) {
            return;
        }

        if (this.seekBar.progressChangedListener != null) {
            this.seekBar.progressChangedListener.onValueChanged(this.seekBar, progress, this.seekBar.scaleFactor);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.seekBar.verifyPermissionListener != null) {
            // Permission is decided once, at drag start, and holds for the whole drag.
            this.seekBar.inputEnabled = this.seekBar.verifyPermissionListener.verify();
        } else {
            this.seekBar.inputEnabled = true;
        }
        // 记录拖动开始时的值
        this.seekBar.attrFlags = seekBar.getProgress();
        if (!this.seekBar.inputEnabled)
            return;
        if (this.seekBar.progressChangedListener != null) {
            int progress = this.seekBar.seekBar.getProgress();
            this.seekBar.progressChangedListener.onStartTrackingValue(this.seekBar, progress, this.seekBar.scaleFactor);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!this.seekBar.inputEnabled) {
            // 无权限时恢复到拖动开始时的值
            this.seekBar.seekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String valueStr = String.format(ViewHelper.appendIntToBuilder(SystemSetSeekBarChangeListener.this.seekBar.decimalPlaces, ViewHelper.setProgressAndBuild(seekBar, SystemSetSeekBarChangeListener.this.seekBar.attrFlags, "%."), "f"), SystemSetSeekBarChangeListener.this.seekBar.attrFlags * SystemSetSeekBarChangeListener.this.seekBar.scaleFactor);

                    SystemSetSeekBarChangeListener.this.seekBar.valueEdit.setText(valueStr);
                    ViewHelper.moveCursorToEnd(SystemSetSeekBarChangeListener.this.seekBar.valueEdit);
                }
            }, 100);
            return;
        }
        // Only reached when permission was granted at drag start.
        if (this.seekBar.progressChangedListener != null) {
            int progress = this.seekBar.seekBar.getProgress();
            this.seekBar.progressChangedListener.onStopTrackingValue(this.seekBar, progress, this.seekBar.scaleFactor);
        }
    }
}
