/*
 * Relays the gain slider to the panel's params listener and ignores events while none is set.
 * Start maps to onPointSwitched and end to onParamsSwitched. Each change sends (int)(lastPosition
 * * lastValue), truncated toward zero, to onParamTwoChanged; for example, 7 and 1.5 give 10.
 */
package app.monitor.roi;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

/**
 * 增益进度条回调
 * 
 */
public class GainSeekBarListener implements ParameterSeekBar.ProgressListener {
	public final RoiPanel presenter;

    public GainSeekBarListener(RoiPanel presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onProgressStart(ParameterSeekBar view, int lastPosition, float lastValue) {
        if (presenter.paramsListener == null) return;
        presenter.paramsListener.onPointSwitched();
    }

    @Override
    public void onProgressChanged(ParameterSeekBar view, int lastPosition, float lastValue) {
        if (presenter.paramsListener == null) return;
        int gain = (int) (lastPosition * lastValue);
        presenter.paramsListener.onParamTwoChanged(gain);
    }

    @Override
    public void onProgressEnd(ParameterSeekBar view, int lastPosition, float lastValue) {
        if (presenter.paramsListener == null) return;
        presenter.paramsListener.onParamsSwitched();
    }
}
