/*
 * Click handler that calls MonitorPageTopBar.showWarnMessage for its top bar on every click,
 * whatever view was clicked.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

public class TopBarSecondaryClickListener implements View.OnClickListener{

    public final  MonitorPageTopBar topBar;

    public TopBarSecondaryClickListener(MonitorPageTopBar topBar) {
        this.topBar =topBar;
    }

    @Override
    public void onClick(View view) {
        MonitorPageTopBar.showWarnMessage(topBar);
    }
}
