/*
 * Relays the threshold slider to the panel's params listener and does nothing while none is set.
 * Start calls onAreaAdded and end calls onPointMoved. Each change sends (int)(lastPosition *
 * lastValue); for example, 9 and 0.5 give 4. RoiParamListener writes that value into the selected
 * ROI's range for the shown group, and the end event submits with code group*3+2.
 */
package app.monitor.roi;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

/**
 * 阀值进度条回调
 * 
 */
public class ThresholdSeekBarListener implements ParameterSeekBar.ProgressListener {
	public final RoiPanel presenter;

    public ThresholdSeekBarListener(RoiPanel presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onProgressStart(ParameterSeekBar view, int lastPosition, float lastValue) {
        if (presenter.paramsListener == null) return;
        presenter.paramsListener.onAreaAdded();
    }

    @Override
    public void onProgressChanged(ParameterSeekBar view, int lastPosition, float lastValue) {
        if (presenter.paramsListener == null) return;
        int threshold = (int) (lastPosition * lastValue);
        presenter.paramsListener.onParamOneChanged(threshold);
    }

    @Override
    public void onProgressEnd(ParameterSeekBar view, int lastPosition, float lastValue) {
        if (presenter.paramsListener == null) return;
        presenter.paramsListener.onPointMoved();
    }
}
