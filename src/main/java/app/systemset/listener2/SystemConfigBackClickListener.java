/*
 * On back click, asks the activity reached through the top bar's normalModeListener, cast to
 * TopBarListener, to save its system params. Nothing happens when that listener is unset.
 */
package app.systemset.listener2;

import android.view.View;

import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigTopBar;

import systemset.listener.TopBarListener;

public class SystemConfigBackClickListener implements View.OnClickListener {
    public final SystemConfigTopBar topBar;

    public SystemConfigBackClickListener(SystemConfigTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        if (topBar.normalModeListener != null) {
            ((TopBarListener) topBar.normalModeListener).activity.saveSystemParams();
        }
    }
}
