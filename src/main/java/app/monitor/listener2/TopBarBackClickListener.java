/*
 * Back-button handler for the monitor top bar that finishes the monitor activity unless a reload
 * is pending.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.activity.MonitorActivity;
import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

public class TopBarBackClickListener implements View.OnClickListener {
    public final MonitorPageTopBar bar;

    public TopBarBackClickListener(MonitorPageTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        MonitorPageTopBar.ButtonClickListener listener = bar.buttonClickListener;
        if (listener != null) {
            // The bar's listener is cast to MonitorActivityButtonListener, so any other listener
            // type throws ClassCastException.
            MonitorActivity.MonitorActivityButtonListener listener1 = (MonitorActivity.MonitorActivityButtonListener) listener;
            MonitorActivity activity = listener1.activity;
            // While reloadPending is set the click is ignored and the activity stays open.
            if (!activity.reloadPending) {
                // With no listener set, the click does nothing.
                activity.finish();
            }
        }
    }
}
