/*
 * Writes the seek bar's scaled value into the advance parameter fragment's config as ngResCount
 * when tracking stops; the start and value-change callbacks do nothing.
 */
package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SystemSetSeekBarListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final AdvanceParameterFragment presenter;

    public SystemSetSeekBarListener(AdvanceParameterFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar view, int currentValue, float multiple) {
        // Written when a drag or press ends, so the config gets the final value, e.g. 12 × 0.5 = 6.
        presenter.config.params.ngResCount = (int) (currentValue * multiple);
    }

    /**
     * Because step changes are ignored here, ngResCount keeps its old value until the user
     * releases the bar.
     */
    @Override
    public void onValueChanged(SystemSetSeekBar view, int initValue, float multiple) {

    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar view, int currentValue, float multiple) {

    }
}
