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
        // Uses handleRightClick, unlike the other top bar listeners, which use handleClick.
        MonitorPageTopBar.handleRightClick(bar);
    }
}
