package app.monitor.listener2;

import android.view.View;

import com.melratro.mouldmonitor.monitorpage.widget.MonitorPageTopBar;

public class TopBarRightClickListener implements View.OnClickListener{
    public final MonitorPageTopBar bar;
    public TopBarRightClickListener(MonitorPageTopBar bar) {
        this.bar = bar;
    }
    
    @Override
    public void onClick(View v) {
        // Same as the other finish-set listeners: back to the live display.
        MonitorPageTopBar.handleClick(bar);
    }
}
