/*
 * Maps a long press to button-listener calls: start calls onXSubStepEnd, each repeat calls
 * onXAddRepeatEnd, and end calls onXSubStepStart. With RoiActionListener this means a redraw, then
 * a drag of -10 in x or -1 in y per tick, then a panel move and submit.
 */
package app.monitor.roi;

import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

/**
 * 长按加减回调
 * 
 */
public class RepeatAdjustListener implements RepeatTextView.OnLongPressListener {
	public final RoiPanel presenter;

    public RepeatAdjustListener(RoiPanel presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onLongPressRepeat() {
        if (presenter.buttonListener == null) return;
        presenter.buttonListener.onXAddRepeatEnd();
    }

    @Override
    public void onLongPressEnd() {
        if (presenter.buttonListener == null) return;
        presenter.buttonListener.onXSubStepStart();
    }

    @Override
    public void onLongPressStart() {
        if (presenter.buttonListener == null) return;
        presenter.buttonListener.onXSubStepEnd();
    }
}
