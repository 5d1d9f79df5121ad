/*
 * Forwards a tap to the panel's button listener as onXSubStepEnd, onXAddRepeatEnd and
 * onXSubStepStart in that order, and does nothing while that listener is null.
 */
package app.monitor.roi;

import android.view.View;

public class ThirdActionClickListener implements View.OnClickListener {

    private final RoiPanel panel;

    public ThirdActionClickListener(RoiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.buttonListener == null) {
            return;
        }


        panel.buttonListener.onXSubStepEnd();
        panel.buttonListener.onXAddRepeatEnd();
        panel.buttonListener.onXSubStepStart();
    }
}
