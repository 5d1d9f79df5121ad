/*
 * Forwards a tap to the panel's button listener as onSwitchPointEnd, onXSubRepeatStart and
 * onSwitchParams in that order. These are the same three callbacks FirstActionRepeatListener
 * spreads over a long press, and nothing happens while no listener is set.
 */
package app.monitor.roi;

import android.view.View;

public class FirstActionClickListener implements View.OnClickListener {

    private final RoiPanel panel;

    public FirstActionClickListener(RoiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.buttonListener == null) {
            return;
        }


        panel.buttonListener.onSwitchPointEnd();
        panel.buttonListener.onXSubRepeatStart();
        panel.buttonListener.onSwitchParams();

    }
}
