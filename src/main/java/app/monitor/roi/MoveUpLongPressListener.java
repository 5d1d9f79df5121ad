package app.monitor.roi;

import com.melratro.mouldmonitor.monitorpage.widget.RepeatLinearLayout;

/**
 * Forwards each long-press phase to the panel's listener. Nothing happens while no listener is
 * set.
 */
public class MoveUpLongPressListener implements RepeatLinearLayout.LongPressListener {
    public final RoiOperationPanel controller;

    public MoveUpLongPressListener(RoiOperationPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onPressRepeat() {
        if (controller.listener != null) {
            controller.listener.onMoveUpPressRepeated();
        }
    }

    @Override
    public void onPressEnd() {
        if (controller.listener != null) {
            controller.listener.onMoveUpPressEnded();
        }
    }

    @Override
    public void onPressStart() {
        if (controller.listener != null) {
            controller.listener.onMoveUpPressStarted();
        }
    }
}
