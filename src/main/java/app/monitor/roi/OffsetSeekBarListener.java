/*
 * Relays the offset slider to the panel's params listener and does nothing while none is set.
 * Start calls onAlgorithmSwitched and end calls onAreaDeleted. Each change sends
 * (int)(lastPosition * lastValue) to onParamThreeChanged; for example, 4 and 2.5 give 10. In
 * RoiParamListener the end event submits with code group*3+1.
 */
package app.monitor.roi;

import com.melratro.mouldmonitor.monitorpage.widget.ParameterSeekBar;

/**
 * 偏移进度条回调
 * 
 */
public class OffsetSeekBarListener implements ParameterSeekBar.ProgressListener {
	public final RoiPanel presenter;

    public OffsetSeekBarListener(RoiPanel presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onProgressStart(ParameterSeekBar view, int lastPosition, float lastValue) {
        if (presenter.paramsListener == null) return;
        presenter.paramsListener.onAlgorithmSwitched();
    }

    @Override
    public void onProgressChanged(ParameterSeekBar view, int lastPosition, float lastValue) {
        if (presenter.paramsListener == null) return;
        int offset = (int) (lastPosition * lastValue);
        presenter.paramsListener.onParamThreeChanged(offset);
    }

    @Override
    public void onProgressEnd(ParameterSeekBar view, int lastPosition, float lastValue) {
        if (presenter.paramsListener == null) return;
        presenter.paramsListener.onAreaDeleted();
    }
}
