/*
 * Forwards a click to onYSubStepStart when the panel has a button listener. In RoiActionListener
 * that toggles the shown parameter group.
 */
package app.monitor.roi;

import android.view.View;

public class AlgorithmClickListener implements View.OnClickListener {
	public final RoiPanel presenter;

    public AlgorithmClickListener(RoiPanel presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
        if (presenter.buttonListener == null)
            return;
        presenter.buttonListener.onYSubStepStart();
    }
}
