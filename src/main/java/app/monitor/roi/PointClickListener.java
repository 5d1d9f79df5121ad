package app.monitor.roi;

import android.view.View;

/**
 * Forwards the click to the panel's listener, and does nothing when none is set.
 */
public class PointClickListener implements View.OnClickListener {
    public final RoiPanel controller;

    public PointClickListener(RoiPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.buttonListener != null) {
            controller.buttonListener.onSwitchAlgorithm();
        }
    }
}
