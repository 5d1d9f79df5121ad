/*
 * Keeps the activity for the left bar's display-mode click callback. No method bodies are declared
 * in this class.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

public class LeftBarTabListener implements MainPageLeftBar.OnEditDisplayModeClickListener {

    public final MainActivity activity;

    public LeftBarTabListener(MainActivity activity) {
        this.activity = activity;
    }
}
