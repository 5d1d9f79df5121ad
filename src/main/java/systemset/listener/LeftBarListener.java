/*
 * Implements SystemConfigLeftBar.OnButtonClickListener by storing the activity; no click method is
 * declared here.
 */
package systemset.listener;

import com.melratro.mouldmonitor.systemsetpage.activity.SystemSetActivity;
import com.melratro.mouldmonitor.systemsetpage.widget.SystemConfigLeftBar;

public class LeftBarListener implements SystemConfigLeftBar.OnButtonClickListener {
    public final SystemSetActivity activity;

    public LeftBarListener(SystemSetActivity systemSetActivity) {
        activity = systemSetActivity;
    }
}
