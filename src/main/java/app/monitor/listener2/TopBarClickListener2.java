/*
 * Click handler that passes every click to MonitorPageTopBar.saveParams for the top bar given at
 * construction.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

public class TopBarClickListener2 implements View.OnClickListener{

    public final MonitorPageTopBar topBar;
    public TopBarClickListener2(MonitorPageTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        MonitorPageTopBar.saveParams(topBar);
    }
}
