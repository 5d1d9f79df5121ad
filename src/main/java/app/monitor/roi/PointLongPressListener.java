package app.monitor.roi;

import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

/**
 * Forwards each long-press phase to the panel's button listener; nothing happens while none is
 * set.
 */
public class PointLongPressListener implements RepeatTextView.OnLongPressListener {
    public final RoiPanel presenter;

    public PointLongPressListener(RoiPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLongPressRepeat() {
        if (presenter.buttonListener == null) return;
        presenter.buttonListener.onSwitchArea();
    }

    @Override
    public void onLongPressEnd() {
        if (presenter.buttonListener == null) return;
        presenter.buttonListener.onXAddStepStart();
    }

    @Override
    public void onLongPressStart() {
        if (presenter.buttonListener == null) return;
        presenter.buttonListener.onSwitchAlgorithm();
    }
}
