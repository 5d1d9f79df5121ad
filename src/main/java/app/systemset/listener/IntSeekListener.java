package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class IntSeekListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {

    public final AdvanceParameterFragment mAdvanceParameterFragment;

    public IntSeekListener(AdvanceParameterFragment fragment) {
        this.mAdvanceParameterFragment = fragment;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float factor) {
        // The cast truncates toward zero: progress 7 with factor 1.5 gives 10.5, stored as 10.
        // Every value change writes tempCount.
        this.mAdvanceParameterFragment.config.params.tempCount = (int) (progress * factor);
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float factor) {
        // No-op
    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar, int progress, float factor) {
        // No-op
    }
}
