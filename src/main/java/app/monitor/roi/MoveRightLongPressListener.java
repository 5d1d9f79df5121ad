/*
 * Relays the start, repeat and end phases of a RepeatLinearLayout long press to the matching
 * onMoveRightPress callbacks on the given RoiOperationPanel's listener. Each phase does nothing
 * while that listener is null.
 */
package app.monitor.roi;

import com.melratro.mouldmonitor.monitorpage.widget.RepeatLinearLayout;

public class MoveRightLongPressListener implements RepeatLinearLayout.LongPressListener {
    public final RoiOperationPanel controller;

    public MoveRightLongPressListener(RoiOperationPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onPressRepeat() {
        // The panel's listener is read on every event, so a listener set or replaced after
        // construction is still reached.
        if (controller.listener != null) {
            controller.listener.onMoveRightPressRepeated();
        }
    }

    @Override
    public void onPressEnd() {
        if (controller.listener != null) {
            controller.listener.onMoveRightPressEnded();
        }
    }

    @Override
    public void onPressStart() {
        if (controller.listener != null) {
            controller.listener.onMoveRightPressStarted();
        }
    }
}
