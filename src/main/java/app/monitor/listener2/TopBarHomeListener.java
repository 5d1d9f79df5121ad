/*
 * Top-bar click handler that also calls the static saveParams with its top bar, ignoring the
 * clicked view.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

public class TopBarHomeListener implements View.OnClickListener {
    private final MonitorPageTopBar topBar;

    public TopBarHomeListener(MonitorPageTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        MonitorPageTopBar.saveParams(topBar);
    }
}
