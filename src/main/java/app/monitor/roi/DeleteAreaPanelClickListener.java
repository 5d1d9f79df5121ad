package app.monitor.roi;

import android.view.View;

/**
 * Forwards the click to the panel's listener, and does nothing when none is set.
 */
public class DeleteAreaPanelClickListener implements View.OnClickListener {
    public final RoiPanel controller;

    public DeleteAreaPanelClickListener(RoiPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.buttonListener != null) {
            controller.buttonListener.onDeleteAreaRepeat();
        }
    }
}
