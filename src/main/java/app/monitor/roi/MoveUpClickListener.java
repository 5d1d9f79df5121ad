package app.monitor.roi;

import android.view.View;

/**
 * Forwards the click to the panel's listener, and does nothing when none is set.
 */
public class MoveUpClickListener implements View.OnClickListener {
    public final RoiOperationPanel controller;

    public MoveUpClickListener(RoiOperationPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.listener != null) {
            controller.listener.onMoveUpClicked();
        }
    }
}
