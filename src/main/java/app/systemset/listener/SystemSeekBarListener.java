package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SystemSeekBarListener implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final AdvanceParameterFragment page;

    public SystemSeekBarListener(AdvanceParameterFragment advanceParameterFragment) {
        this.page = advanceParameterFragment;
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar systemSetSeekBar, int progress, float step) {

    }

    @Override
    public void onValueChanged(SystemSetSeekBar systemSetSeekBar, int progress, float step) {
        // okResCount is written on every value change, not when a drag ends. It is progress times
        // step, truncated; for example, 5 times 2.0 gives 10.
        this.page.config.params.okResCount = (int) (((float) progress) * step);
    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar systemSetSeekBar, int progress, float step) {

    }
}
