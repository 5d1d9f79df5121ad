/*
 * Implements the left bar's button-click callback type and keeps a public reference to the main
 * activity.
 */
package app.mainpage.listener;

import com.melratro.mouldmonitor.mainpage.activity.MainActivity;
import com.melratro.mouldmonitor.mainpage.widget.MainPageLeftBar;

public class LeftBarListener implements MainPageLeftBar.OnButtonClickListener {
    public final MainActivity activity;

    public LeftBarListener(MainActivity activity) {
        this.activity = activity;
    }

}
