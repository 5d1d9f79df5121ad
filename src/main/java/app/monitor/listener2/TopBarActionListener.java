/*
 * Click handler that passes any tap on its view to MonitorPageTopBar.showWarnMessage for the
 * stored top bar, ignoring which view was clicked.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

public class TopBarActionListener implements View.OnClickListener {
    public final MonitorPageTopBar topBar;

    public TopBarActionListener(MonitorPageTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        MonitorPageTopBar.showWarnMessage(topBar);
    }
}
