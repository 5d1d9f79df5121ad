/*
 * Writes the value of an AdvanceParameterFragment seek bar into its config's mostSkewing parameter
 * while the user moves it; the start and stop tracking callbacks do nothing.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SeekBarProgressListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final AdvanceParameterFragment onProgressChanged;

    public SeekBarProgressListener(AdvanceParameterFragment fragment) {
        onProgressChanged = fragment;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int currentProgress, float executeValue) {
        // Stores progress times executeValue, truncated toward zero, on every value change.
        // For example, 7 × 1.5 = 10.5 stores 10.
        onProgressChanged.config.params.mostSkewing = (int) (currentProgress * executeValue);
    }

    /**
     * Left empty because onValueChanged has already stored the current value.
     */
    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int currentProgress, float executeValue) {
    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar, int currentProgress, float executeValue) {
    }
}
