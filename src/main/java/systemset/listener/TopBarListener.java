/*
 * Implements SystemConfigTopBar.OnNormalModeButtonClickListener by storing the activity; no click
 * method is declared in it.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigTopBar;

public class TopBarListener implements SystemConfigTopBar.OnNormalModeButtonClickListener {
    public final SystemSetActivity activity;

    public TopBarListener(SystemSetActivity systemSetActivity) {
        activity = systemSetActivity;
    }
}
