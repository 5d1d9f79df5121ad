/*
 * Click handler that passes every click to MonitorPageTopBar.handleClick for its bar, the same
 * call TopBarClickListener makes.
 */
package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

public class TopBarSecondClickListener implements View.OnClickListener{
    public final MonitorPageTopBar bar;
    public TopBarSecondClickListener(MonitorPageTopBar bar) {
        this.bar = bar;
    }
    
    @Override
    public void onClick(View v) {
        MonitorPageTopBar.handleClick(bar);
    }
}
