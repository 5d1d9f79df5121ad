/*
 * Click handler for raising a ParameterSeekBar, matching the step-down one. One click adds
 * oneLevelAdjustValue, capped at max, shows the scaled value in the edit text and reports start,
 * change and end in a row with the new progress.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

import app.ui.helper.ViewHelper;

public class SeekBarStepUpListener2 implements View.OnClickListener{
    public final ParameterSeekBar seekBar;

    public SeekBarStepUpListener2(ParameterSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View ignored) {
        int progress = this.seekBar.seekBar.getProgress();
        // At max the click is ignored, with no text change and no callbacks.
        if (progress==this.seekBar.max) return;

        int targetProgress=progress+this.seekBar.oneLevelAdjustValue;
        // Example: progress 98, step 5, max 100 gives 103, which is capped to 100, so the final
        // step may be shorter than oneLevelAdjustValue.
        if (targetProgress>this.seekBar.max) targetProgress=this.seekBar.max;

        // The text is targetProgress times scaleFactor with decimalPlaces digits after the point;
        // 100 times 0.1 with one place reads 10.0.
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

        // With no listener set, only the bar and the text change.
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
