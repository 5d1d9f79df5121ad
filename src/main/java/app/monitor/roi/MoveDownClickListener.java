package app.monitor.roi;

import android.view.View;

/**
 * Forwards the click to the panel's listener, and does nothing when none is set.
 */
public class MoveDownClickListener implements View.OnClickListener {
    public final RoiOperationPanel controller;

    public MoveDownClickListener(RoiOperationPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.listener != null) {
            controller.listener.onMoveDownClicked();
        }
    }
}
