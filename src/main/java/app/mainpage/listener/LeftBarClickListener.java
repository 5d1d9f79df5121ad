/*
 * Keeps the activity for the left bar's display-mode checked callback. No method bodies are
 * declared in this class.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

public class LeftBarClickListener implements MainPageLeftBar.OnEditDisplayModeCheckedListener {

    public final MainActivity activity;

    public LeftBarClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
