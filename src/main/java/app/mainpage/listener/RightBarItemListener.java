/*
 * Display-mode listener for the right bar that only stores the activity it is constructed with.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageRightBar;

public class RightBarItemListener implements MainPageRightBar.UpdateDisplayModeListener {
    public final MainActivity activity;
    public RightBarItemListener(MainActivity d_) {
        activity = d_;
    }
}
