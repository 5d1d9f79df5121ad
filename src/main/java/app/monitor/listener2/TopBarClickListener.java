/*
 * Click handler that passes every click to MonitorPageTopBar.handleClick for its bar, ignoring
 * which view was clicked.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

public class TopBarClickListener implements View.OnClickListener{

    public final MonitorPageTopBar bar;
    
    public TopBarClickListener(MonitorPageTopBar bar) {
        this.bar = bar;
    }
    
    @Override
    public void onClick(View v) {
        MonitorPageTopBar.handleClick(bar);
    }
}
