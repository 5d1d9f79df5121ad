/*
 * Writes the alarm-area seek bar's value into the fragment's config on every step of a drag, while
 * the start and stop of tracking do nothing.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class MouldSeekBarProgressListener implements SystemSetSeekBar.OnProgressChangedFromUserListener{
    private final SystemParameterFragment owner;

    public MouldSeekBarProgressListener(SystemParameterFragment owner) {
        this.owner = owner;
    }

    /**
     * No work when the drag ends, since each value change was already stored.
     */
    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float rangePerScale) {

    }

    /**
     * alarmAreas is taken from the progress on every value change, truncated, e.g. 12 at 2.5 per
     * scale gives 30.
     */
    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float rangePerScale) {
        owner.ioConfig.params.alarmAreas = (int) (progress*rangePerScale);
    }
    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar, int progress, float rangePerScale) {

    }
}
