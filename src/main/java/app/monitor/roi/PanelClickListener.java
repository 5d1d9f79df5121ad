/*
 * On one click, runs three button-listener steps in order: a redraw, one drag step of the selected
 * ROI, then moving the parameter panel and submitting. Nothing happens without a listener.
 */
package app.monitor.roi;

import android.view.View;

public class PanelClickListener implements View.OnClickListener {
	public final RoiPanel presenter;

    public PanelClickListener(RoiPanel presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
        if (presenter.buttonListener == null)
            return;
        presenter.buttonListener.onSwitchAreaRepeat();
        presenter.buttonListener.onSwitchPointStart();
        presenter.buttonListener.onYAddStepEnd();
    }
}
