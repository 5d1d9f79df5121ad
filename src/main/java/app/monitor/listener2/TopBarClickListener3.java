/*
 * Top-bar click handler that saves parameters by passing its top bar to the static saveParams,
 * whatever view was clicked.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

public class TopBarClickListener3 implements View.OnClickListener {
    private final MonitorPageTopBar topBar;

    public TopBarClickListener3(MonitorPageTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        MonitorPageTopBar.saveParams(topBar);
    }
}
