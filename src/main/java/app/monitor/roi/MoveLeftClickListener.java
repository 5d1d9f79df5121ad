/*
 * Turns a click into an onMoveLeftClicked call on the RoiOperationPanel's current listener, and
 * skips it when none is set.
 */
package app.monitor.roi;

import android.view.View;

public class MoveLeftClickListener implements View.OnClickListener {
    public final RoiOperationPanel controller;

    public MoveLeftClickListener(RoiOperationPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.listener != null) {
            controller.listener.onMoveLeftClicked();
        }
    }
}
