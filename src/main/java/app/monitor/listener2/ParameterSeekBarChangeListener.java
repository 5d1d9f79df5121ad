/*
 * Keeps the parameter seek bar's text field in step with its slider. It also forwards the start,
 * change and end of each drag to the seek bar's own progress listener, passing the scale factor
 * with each call.
 */
package app.monitor.listener2;

import android.widget.SeekBar;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

import app.ui.helper.ViewHelper;

public class ParameterSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final ParameterSeekBar seekBar;

    public ParameterSeekBarChangeListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The parameter named seekBar is the Android widget, while this.seekBar is the
        // ParameterSeekBar, so its inner slider is reached as this.seekBar.seekBar.
        if (!fromUser) {
            //不是用户主动导致的改变，直接忽略
            return;
        }

        // 将整数刻度转换为实际数值
        String newValue = String.format(ViewHelper.appendIntToBuilder(this.seekBar.decimalPlaces, ViewHelper.newBuilder("%."), "f"), progress * this.seekBar.scaleFactor);
        // The pattern is built from "%.", decimalPlaces and "f", so with 2 places, progress 125
        // and scaleFactor 0.1 the text becomes "12.50".
        this.seekBar.editText.setText(newValue);

        // The progress listener is optional; when it is null the text still updates, but nothing
        // is notified.
        if (this.seekBar.progressListener != null)
            // 通知监听器进度改变
            this.seekBar.progressListener.onProgressChanged(this.seekBar, progress, this.seekBar.scaleFactor);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.seekBar.progressListener != null)
            // 通知监听器进度开始
            this.seekBar.progressListener.onProgressStart(this.seekBar, this.seekBar.seekBar.getProgress(), this.seekBar.scaleFactor);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.seekBar.progressListener != null) {
            // 通知监听器进度结束
            this.seekBar.progressListener.onProgressEnd(this.seekBar, this.seekBar.seekBar.getProgress(), this.seekBar.scaleFactor);
        }
    }
}
