/*
 * Maps a long press to button-listener calls: start calls onSwitchAreaRepeat, each repeat calls
 * onSwitchPointStart, and end calls onYAddStepEnd. In RoiActionListener this means a redraw, then
 * a drag of +10 in x or +1 in y per tick, then a panel move and submit.
 */
package app.monitor.roi;

import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

/**
 * 长按按钮回调
 * 
 */
public class RepeatStepListener implements RepeatTextView.OnLongPressListener {
	public final RoiPanel presenter;

    public RepeatStepListener(RoiPanel presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onLongPressRepeat() {
        if (presenter.buttonListener == null) return;
        presenter.buttonListener.onSwitchPointStart();
    }

    @Override
    public void onLongPressEnd() {
        if (presenter.buttonListener == null) return;
        presenter.buttonListener.onYAddStepEnd();
    }

    @Override
    public void onLongPressStart() {
        if (presenter.buttonListener == null) return;
        presenter.buttonListener.onSwitchAreaRepeat();
    }
}
