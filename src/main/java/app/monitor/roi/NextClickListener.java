/*
 * Forwards a click to onYAddStepStart, which in RoiActionListener selects the next ROI in the
 * page's click list. Nothing happens without a listener.
 */
package app.monitor.roi;

import android.view.View;

public class NextClickListener implements View.OnClickListener {
	public final RoiPanel presenter;

    public NextClickListener(RoiPanel presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
        if (presenter.buttonListener == null)
            return;
        presenter.buttonListener.onYAddStepStart();
    }
}
