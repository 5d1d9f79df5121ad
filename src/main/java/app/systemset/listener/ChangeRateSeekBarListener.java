/*
 * Converts each value the user sets on the seek bar into an integer and writes it to the owner's
 * rotateCorrect parameter. The callbacks for starting and stopping a drag do nothing.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class ChangeRateSeekBarListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public ChangeRateSeekBarListener(AdvanceParameterFragment owner) {
        this.owner = owner;
    }

    public final AdvanceParameterFragment owner;

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float resolution) {
        // The cast truncates toward zero. For example, progress 7 at resolution 0.5 gives 3.5,
        // which is stored as 3.
        owner.config.params.rotateCorrect = (int) (progress * resolution);
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float resolution) {

    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar, int progress, float resolution) {

    }
}
