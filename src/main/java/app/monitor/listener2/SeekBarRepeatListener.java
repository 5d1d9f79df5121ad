/*
 * Long-press listener that steps a ParameterSeekBar upward while the press lasts. Each repeat
 * raises progress by oneLevelAdjustValue, capped at max, writes the scaled value into the edit
 * field, and reports the raw progress. Start and end report the current progress to the progress
 * listener, so it sees start, then any repeats, then end.
 */
package app.monitor.listener2;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;
import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

import app.ui.helper.ViewHelper;

public class SeekBarRepeatListener implements RepeatTextView.OnLongPressListener {
    public final ParameterSeekBar seekBar;
    public SeekBarRepeatListener(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onLongPressRepeat() {
        ParameterSeekBar seekBar = this.seekBar;
        int numerator = seekBar.seekBar.getProgress();
        // Already at max: nothing changes and the listener is not called.
        if (numerator == seekBar.max) {
            return;
        }
        // Example: progress 95, step 10, max 100 gives 105, which is clamped to 100.
        int max1 = numerator + seekBar.oneLevelAdjustValue;
        if (max1 > seekBar.max) {
            max1 = seekBar.max;
        }
        // The format pattern is built from "%.", decimalPlaces and "f" by the two ViewHelper
        // calls; the first also gets the inner seek bar and the new progress.
        StringBuilder builder = ViewHelper.setProgressAndBuild(seekBar.seekBar, max1, "%.");
        String s = ViewHelper.appendIntToBuilder(seekBar.decimalPlaces, builder, "f");
        // The text shows progress times scaleFactor; example: progress 40 with scaleFactor 0.5
        // shows 20 in the chosen decimal places.
        float value = (float) max1 * seekBar.scaleFactor;
        String formattedText = String.format(s, value);
        seekBar.editText.setText(formattedText);
        seekBar = this.seekBar;
        ParameterSeekBar.ProgressListener listener = seekBar.progressListener;
        if (listener != null) {
            // The listener gets the raw progress and scaleFactor, not the scaled value.
            listener.onProgressChanged(seekBar, max1, seekBar.scaleFactor);
        }
    }


    @Override
    public void onLongPressEnd() {
        ParameterSeekBar seekBar = this.seekBar;
        ParameterSeekBar.ProgressListener listener = seekBar.progressListener;
        if (listener != null) {
            int p = seekBar.seekBar.getProgress();
            // Reports the progress reached when the press ends, which may be unchanged if no
            // repeat ran.
            listener.onProgressEnd(seekBar, p, seekBar.scaleFactor);
        }
    }

    @Override
    public void onLongPressStart() {
        ParameterSeekBar seekBar = this.seekBar;
        ParameterSeekBar.ProgressListener pl = seekBar.progressListener;
        if (pl != null) {
            int progress = seekBar.seekBar.getProgress();
            pl.onProgressStart(seekBar, progress, seekBar.scaleFactor);
        }
    }
}
