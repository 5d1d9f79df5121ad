/*
 * Long-press handler for a ParameterSeekBar's decrease control. Each repeat tick lowers the
 * progress by oneLevelAdjustValue, stopping at min, writes the scaled value into the edit text and
 * reports the change. Press start and release report the bar's progress at that moment to the same
 * progressListener. If RepeatTextView calls start, repeats and end in that order, a listener sees
 * one onProgressStart, a series of onProgressChanged and one onProgressEnd per press.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;
import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

import app.ui.helper.ViewHelper;

/**
 * Long-press counterpart of the step-down button; only onLongPressRepeat changes the value.
 */
public class SeekBarRepeatListener2 implements RepeatTextView.OnLongPressListener{
    public final ParameterSeekBar seekBar;

    public SeekBarRepeatListener2(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onLongPressRepeat() {
        int progress = seekBar.seekBar.getProgress();
        // Once at min a tick returns before any text update or callback, so holding past the floor
        // sends no more onProgressChanged.
        if (progress==seekBar.min) return;

        // Example: progress 7, step 5, min 0 gives 2; the next tick gives -3, clamped to 0; the
        // tick after that stops at the check above.
        int targetProgress=progress-seekBar.oneLevelAdjustValue;
        if (targetProgress<seekBar.min) targetProgress=seekBar.min;

        // The pattern is built from "%.", decimalPlaces and "f" by the ViewHelper calls, which are
        // also given the bar and targetProgress; with decimalPlaces 1, targetProgress 25 and
        // scaleFactor 0.1 the text reads 2.5.
        String parameter =
                String.format(
                        ViewHelper.appendIntToBuilder(
                                seekBar.decimalPlaces,
                                ViewHelper.setProgressAndBuild(
                                        seekBar.seekBar,
                                        targetProgress,
                                        "%."
                                )
                                , "f"),
                        targetProgress* seekBar.scaleFactor
                );
        seekBar.editText.setText(parameter);

        // Only onProgressChanged fires here; onProgressStart and onProgressEnd come from the
        // press and release callbacks.
        if (seekBar.progressListener != null) {
            // The listener gets the raw progress and scaleFactor, not the formatted text.
            seekBar.progressListener.onProgressChanged(
                    seekBar,
                    targetProgress,
                    seekBar.scaleFactor
            );
        }
    }

    @Override
    public void onLongPressEnd() {
        if (seekBar.progressListener != null) {
            // Reads the bar's current progress; no step is taken on release.
            int progress = this.seekBar.seekBar.getProgress();
            seekBar.progressListener.onProgressEnd(
                    seekBar,
                    progress,
                    seekBar.scaleFactor
            );
        }
    }

    @Override
    public void onLongPressStart() {
        if (seekBar.progressListener != null) {
            // Reports whatever progress the bar holds when the press begins.
            int progress = this.seekBar.seekBar.getProgress();
            seekBar.progressListener.onProgressStart(
                    seekBar,
                    progress,
                    seekBar.scaleFactor
            );
        }
    }
}
