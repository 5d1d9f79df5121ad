package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SensorSeekListenerD implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final SystemParameterFragment owner;

    public SensorSeekListenerD(SystemParameterFragment fragment) {
        this.owner = fragment;
    }

    /**
     * mouldingRetimes is taken from the progress on every value change, truncated to int. The
     * start and stop callbacks do nothing.
     */
    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float progressFloat) {
        owner.ioConfig.params.mouldingRetimes = (int) (progress * progressFloat);
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float progressFloat) {

    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar,int progress, float progressFloat) {

    }



}
