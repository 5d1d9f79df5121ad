/*
 * Keeps the camera parameter seek bar's text field in step with drags and reports user drags to
 * progressChangedFromUserListener, gated by a permission check made when a drag begins.
 * onStartTrackingTouch stores the verify result in the shared softKeyboardEnabled flag and the
 * starting progress in pendingValue, and the other two callbacks read both. On a failed check the
 * text still follows the drag but no callbacks fire. On release, the bar and the text are put back
 * to pendingValue.
 */
package app.systemset.listener2;

import android.widget.SeekBar;

import app.ui.helper.ViewHelper;

import com.melratro.mouldmonitor.systemsetpage.widget.CameraParameterSeekBar;

/**
 * ─────────────────────────────────────────────────
 * 相机参数调节条形条的 值改变监听
 */
public class CameraSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

    public final CameraParameterSeekBar seekBar;

    public CameraSeekBarChangeListener(CameraParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * 拖动进度条的 值改变监听
     * @param seekBar 触摸的进度条
     * @param progress 进度值
     * @param fromUser 是否为用户主动触摸
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 仅需要响应用户主动的操作
        if (!fromUser)
            return;

        // 进度值设置到 EditText 中
        String format = ViewHelper.appendIntToBuilder(this.seekBar.decimalPlaces, ViewHelper.newBuilder("%."), "f");
        // The shown value is progress times scaleFactor, formatted with a pattern built from "%.",
        // decimalPlaces and "f". For example, progress 25 with scaleFactor 0.1 and a "%.1f"
        // pattern shows "2.5".
        String valueStr = String.format(format, progress * this.seekBar.scaleFactor);
        this.seekBar.valueEditText.setText(valueStr);
        // setText replaces the whole text, so the cursor is placed again afterwards.
        ViewHelper.moveCursorToEnd(this.seekBar.valueEditText);

        // 未通过权限校验时不回调
        if (!this.seekBar.softKeyboardEnabled)
            return;

        // 回调监听者
        if (null != this.seekBar.progressChangedFromUserListener)
            this.seekBar.progressChangedFromUserListener.onValueChanged(this.seekBar, progress, this.seekBar.scaleFactor);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        // With no verifyPermissionListener set, every drag counts as permitted.
        if (null != this.seekBar.verifyPermissionListener)
            this.seekBar.softKeyboardEnabled = this.seekBar.verifyPermissionListener.verify();
        else
            this.seekBar.softKeyboardEnabled = true;

        // The starting progress is saved before the permission return, so a denied drag can still
        // be reset on release.
        this.seekBar.pendingValue = seekBar.getProgress();
        if (!this.seekBar.softKeyboardEnabled)
            return;

        if (null != this.seekBar.progressChangedFromUserListener)
            this.seekBar.progressChangedFromUserListener.onStartTrackingValue(this.seekBar, this.seekBar.seekBar.getProgress(), this.seekBar.scaleFactor);
    }
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // 未通过权限校验时，将进度条与显示值复位为开始拖动前的值（放于 post 中执行）
        if (!this.seekBar.softKeyboardEnabled) {
            // The reset is posted to the bar's queue, so it runs after this touch callback returns
            // rather than inside it.
            this.seekBar.seekBar.post(new Runnable() {
                @Override
                public void run() {
                    // setProgressAndBuild is given the bar, pendingValue and "%.". The builder it
                    // returns is completed with decimalPlaces and "f" to make the same kind of
                    // format as in onProgressChanged.
                    StringBuilder builder = ViewHelper.setProgressAndBuild(seekBar, CameraSeekBarChangeListener.this.seekBar.pendingValue, "%.");
                    String format = ViewHelper.appendIntToBuilder(CameraSeekBarChangeListener.this.seekBar.decimalPlaces, builder, "f");
                    String valueStr = String.format(format, CameraSeekBarChangeListener.this.seekBar.pendingValue * CameraSeekBarChangeListener.this.seekBar.scaleFactor);
                    CameraSeekBarChangeListener.this.seekBar.valueEditText.setText(valueStr);
                    ViewHelper.moveCursorToEnd(CameraSeekBarChangeListener.this.seekBar.valueEditText);
                }
            });
            return;
        }

        // 回调监听者
        if (null != this.seekBar.progressChangedFromUserListener) {
            // The stop report carries the bar's final progress, not pendingValue.
            int progress = this.seekBar.seekBar.getProgress();
            this.seekBar.progressChangedFromUserListener.onStopTrackingValue(this.seekBar, progress, this.seekBar.scaleFactor);
        }
    }
}
