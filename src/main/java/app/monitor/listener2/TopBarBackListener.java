/*
 * Top-bar click handler that passes its top bar to the static showWarnMessage and ignores which
 * view was clicked.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

public class TopBarBackListener implements View.OnClickListener {
    private final MonitorPageTopBar topBar;

    public TopBarBackListener(MonitorPageTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        MonitorPageTopBar.showWarnMessage(topBar);
    }
}
