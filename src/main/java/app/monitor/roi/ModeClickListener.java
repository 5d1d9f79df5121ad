/*
 * Forwards a click to onDeleteArea, which in RoiActionListener switches the selected ROI to the
 * next supported algorithm. Nothing happens without a listener.
 */
package app.monitor.roi;

import android.view.View;

public class ModeClickListener implements View.OnClickListener {
	public final RoiPanel presenter;

    public ModeClickListener(RoiPanel presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
        if (presenter.buttonListener == null)
            return;
        presenter.buttonListener.onDeleteArea();
    }
}
