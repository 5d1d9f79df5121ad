package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class DiffMultipleSeekBarListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final AdvanceParameterFragment owner;

    public DiffMultipleSeekBarListener(AdvanceParameterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar bar, int progress, float mainScale) {
        // The cast truncates toward zero: progress 7 at scale 0.5 gives 3. Every value change
        // writes the value.
        owner.config.params.diffMultiple = (int) (progress * mainScale);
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
