/*
 * Click handler for a ParameterSeekBar's decrease button. One click lowers the progress by
 * oneLevelAdjustValue, never below min, and writes the scaled value into the edit text. It then
 * fires onProgressStart, onProgressChanged and onProgressEnd back to back, all with the new
 * progress, so one click is a complete adjustment.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

import app.ui.helper.ViewHelper;

public class SeekBarStepDownListener2 implements View.OnClickListener{
    public final ParameterSeekBar seekBar;

    public SeekBarStepDownListener2(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View ignored) {
        int progress = seekBar.seekBar.getProgress();
        // Already at min, the click does nothing: no text change and no callbacks.
        if (progress==seekBar.min) return;

        int targetProgress=progress-seekBar.oneLevelAdjustValue;
        // Example: progress 3, step 5, min 0 gives -2, which is clamped to 0, so the last step can
        // be shorter than oneLevelAdjustValue.
        if (targetProgress<seekBar.min) targetProgress=seekBar.min;

        String parameter =
                String.format(
                        ViewHelper.appendIntToBuilder(
                                seekBar.decimalPlaces,
                                ViewHelper.setProgressAndBuild(
                                        seekBar.seekBar,
                                        targetProgress,
                                        "%."
                                )
                                ,"f"),
                        targetProgress* seekBar.scaleFactor
                );
        seekBar.editText.setText(parameter);

        // All three callbacks carry targetProgress, so start and end report the same value.
        if (seekBar.progressListener!=null){
            seekBar.progressListener.onProgressStart(
                    seekBar,
                    targetProgress,
                    seekBar.scaleFactor
            );
            seekBar.progressListener.onProgressChanged(
                    seekBar,
                    targetProgress,
                    seekBar.scaleFactor
            );
            seekBar.progressListener.onProgressEnd(
                    seekBar,
                    targetProgress,
                    seekBar.scaleFactor
            );
        }
    }
}
