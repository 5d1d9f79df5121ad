package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class MinSpotSeekBarListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final AdvanceParameterFragment owner;

    public MinSpotSeekBarListener(AdvanceParameterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar bar, int progress, float mainScale) {
        // The cast truncates toward zero: progress 9 at scale 0.5 gives 4. Every value change
        // writes the value.
        owner.config.params.minSpot = (int) (progress * mainScale);
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar bar, int progress, float mainScale) {
        // nop
    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar bar, int progress, float mainScale) {
        // nop
    }
}
