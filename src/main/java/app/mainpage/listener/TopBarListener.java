/*
 * Listener for the main page's top-bar buttons, holding a public reference to the MainActivity
 * given at construction.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageTopBar;

public class TopBarListener implements MainPageTopBar.ButtonClickListener {
    public final MainActivity activity;

    public TopBarListener(MainActivity activity) {
        this.activity = activity;
    }
}
