package app.systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemSetSeekBar;

public class SensorSeekListenerE implements SystemSetSeekBar.OnProgressChangedFromUserListener {
    public final SystemParameterFragment owner;

    public SensorSeekListenerE(SystemParameterFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onValueChanged(SystemSetSeekBar seekBar, int progress, float progressFloat) {
        // filterSize is taken from the progress on every value change, truncated to int. The
        // start and stop callbacks do nothing.
        owner.ioConfig.params.filterSize = (int) (progress * progressFloat);
    }

    @Override
    public void onStopTrackingValue(SystemSetSeekBar seekBar, int progress, float progressFloat) {

    }

    @Override
    public void onStartTrackingValue(SystemSetSeekBar seekBar,int progress, float progressFloat) {

    }



}
