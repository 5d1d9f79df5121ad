/*
 * Maps a long press to the panel's button listener: onYSubStepEnd when it starts,
 * onXAddRepeatStart on every repeat and onXAddStepEnd when it ends, so a longer press repeats only
 * the middle call. Each stage is skipped while the panel has no listener.
 */
package app.monitor.roi;

import com.melratro.mouldmonitor.systemsetpage.widget.RepeatTextView;

public class SecondActionRepeatListener implements RepeatTextView.OnLongPressListener {

    private final RoiPanel panel;

    public SecondActionRepeatListener(RoiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onLongPressRepeat() {
        if (panel.buttonListener == null) {
            return;
        }

        panel.buttonListener.onXAddRepeatStart();
    }

    @Override
    public void onLongPressEnd() {
        if (panel.buttonListener == null) {
            return;
        }


        panel.buttonListener.onXAddStepEnd();
    }

    @Override
    public void onLongPressStart() {
        if (panel.buttonListener == null) {
            return;
        }


        panel.buttonListener.onYSubStepEnd();
    }
}
